/*
 * Registers ClassAnnouncementDetailViewModel in Hilt's view model maps under a single class key.
 * KeyModule contributes the key to the set Hilt consults for injectable view models, and
 * BindsModule binds the same key to the instance, typed as ViewModel.
 */
package id.web.abhimata.kiddo.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ClassAnnouncementDetailViewModel_HiltModules {
  private ClassAnnouncementDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ClassAnnouncementDetailViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is a marker only, because membership of the key set is what is recorded.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ClassAnnouncementDetailViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ClassAnnouncementDetailViewModel viewModel);
  }
}
