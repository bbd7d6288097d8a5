package id.web.abhimata.kiddo.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AnnouncementsViewModel_HiltModules {
  private AnnouncementsViewModel_HiltModules() {
  }

  /**
   * Exposes AnnouncementsViewModel as a ViewModel in the map keyed by its class.
   */
  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AnnouncementsViewModel.class)
    public abstract ViewModel binds(AnnouncementsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Marks the class key as present in the Boolean key map. The value is always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(AnnouncementsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
