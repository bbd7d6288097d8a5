/*
 * Registers MaterialDetailViewModel with Hilt's view model maps through two modules keyed by the
 * same class. KeyModule adds the key to the set Hilt checks for injectable view models, and
 * BindsModule maps that key to the instance, typed as ViewModel.
 */
package id.web.abhimata.kiddo.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MaterialDetailViewModel_HiltModules {
  private MaterialDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MaterialDetailViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is only a marker, because the map key alone records the view model.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MaterialDetailViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(MaterialDetailViewModel viewModel);
  }
}
