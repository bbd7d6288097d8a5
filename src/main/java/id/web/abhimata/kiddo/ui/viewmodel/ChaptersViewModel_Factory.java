/*
 * Builds ChaptersViewModel instances for Dagger from a KiddoRepository and a SavedStateHandle. The
 * create method captures both providers. Each get call resolves them in constructor order and
 * builds the view model through newInstance.
 */
package id.web.abhimata.kiddo.ui.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import id.web.abhimata.kiddo.data.repository.KiddoRepository;

public final class ChaptersViewModel_Factory implements Factory<ChaptersViewModel> {
  /**
   * Shared data source, resolved anew on every get call.
   */
  private final Provider<KiddoRepository> repositoryProvider;

  /**
   * Supplies the saved state for the particular view model being built, so it is resolved per call
   * rather than held.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private ChaptersViewModel_Factory(Provider<KiddoRepository> repositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.repositoryProvider = repositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public ChaptersViewModel get() {
    // The repository is resolved before the saved-state handle, matching the constructor's
    // parameter order. If the constructor changes, this call and newInstance must change with it.
    return newInstance(repositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static ChaptersViewModel_Factory create(Provider<KiddoRepository> repositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new ChaptersViewModel_Factory(repositoryProvider, savedStateHandleProvider);
  }

  public static ChaptersViewModel newInstance(KiddoRepository repository,
      SavedStateHandle savedStateHandle) {
    return new ChaptersViewModel(repository, savedStateHandle);
  }
}
