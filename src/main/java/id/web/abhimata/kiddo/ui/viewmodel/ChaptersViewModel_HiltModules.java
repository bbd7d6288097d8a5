/*
 * Registers ChaptersViewModel with Hilt's view model maps using two modules. BindsModule maps the
 * class key to the view model, and KeyModule puts the same key into a key set whose value is
 * always true.
 */
package id.web.abhimata.kiddo.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ChaptersViewModel_HiltModules {
  private ChaptersViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Adds the concrete view model as a ViewModel entry keyed by its class in the Hilt view model
     * map.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ChaptersViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ChaptersViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Contributes the class key to the key set. Only the key matters there, and the value is the
     * constant true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ChaptersViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
