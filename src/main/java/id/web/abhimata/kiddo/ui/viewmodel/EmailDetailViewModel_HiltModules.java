/*
 * Registers EmailDetailViewModel with Hilt's view model maps through two modules keyed by the same
 * class. KeyModule puts the key into the set Hilt checks for injectable view models, and
 * BindsModule maps that key to the instance, typed as ViewModel.
 */
package id.web.abhimata.kiddo.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class EmailDetailViewModel_HiltModules {
  private EmailDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(EmailDetailViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The true value is a marker, because only the key's presence matters.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(EmailDetailViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(EmailDetailViewModel viewModel);
  }
}
