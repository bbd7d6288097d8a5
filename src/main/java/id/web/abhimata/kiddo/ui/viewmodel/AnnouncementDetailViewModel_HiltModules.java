/*
 * Registers AnnouncementDetailViewModel with Hilt's view model maps using two modules. BindsModule
 * maps the class key to the view model itself, and KeyModule adds the same key to a key set, so
 * both maps share one key.
 */
package id.web.abhimata.kiddo.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AnnouncementDetailViewModel_HiltModules {
  private AnnouncementDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the concrete view model as a ViewModel entry under its class key in the Hilt view
     * model map.
     */
    @Binds
    @IntoMap
    @LazyClassKey(AnnouncementDetailViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(AnnouncementDetailViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Only the presence of the key matters in this key set. The stored value is always the
     * constant true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(AnnouncementDetailViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
