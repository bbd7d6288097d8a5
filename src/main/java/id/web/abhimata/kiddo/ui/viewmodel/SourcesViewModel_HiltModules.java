/*
 * Puts SourcesViewModel into Hilt's view model maps under its class-name key. BindsModule maps the
 * key to the view model instance, and KeyModule records the same key in the key set with the
 * constant value true.
 */
package id.web.abhimata.kiddo.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SourcesViewModel_HiltModules {
  private SourcesViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SourcesViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(SourcesViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The key matches BindsModule's, and the value is always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(SourcesViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
