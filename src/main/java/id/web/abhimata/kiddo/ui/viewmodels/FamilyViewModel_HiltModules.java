/*
 * Registers FamilyViewModel with Hilt's ViewModel support. BindsModule puts it into the ViewModel
 * provider map and KeyModule adds it to the key set, both keyed lazily by class name.
 */
package id.web.abhimata.kiddo.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class FamilyViewModel_HiltModules {
  private FamilyViewModel_HiltModules() {
  }

  @Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(FamilyViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(FamilyViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(FamilyViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The boolean is a marker only; presence of the FamilyViewModel key is what counts.
      return true;
    }
  }
}
