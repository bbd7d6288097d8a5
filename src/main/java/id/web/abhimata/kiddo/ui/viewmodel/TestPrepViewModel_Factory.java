/*
 * Produces TestPrepViewModel instances backed by a KiddoRepository. create captures a repository
 * provider, and get resolves it and calls newInstance, which only forwards the repository to the
 * constructor.
 */
package id.web.abhimata.kiddo.ui.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Provider;

import id.web.abhimata.kiddo.data.repository.KiddoRepository;

public final class TestPrepViewModel_Factory implements Factory<TestPrepViewModel> {
  private final Provider<KiddoRepository> repositoryProvider;

  private TestPrepViewModel_Factory(Provider<KiddoRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public TestPrepViewModel get() {
    // Resolves the repository on each call and builds a new view model from it.
    return newInstance(repositoryProvider.get());
  }

  public static TestPrepViewModel_Factory create(Provider<KiddoRepository> repositoryProvider) {
    return new TestPrepViewModel_Factory(repositoryProvider);
  }

  /**
   * Lets callers skip the provider when a repository is already at hand.
   */
  public static TestPrepViewModel newInstance(KiddoRepository repository) {
    return new TestPrepViewModel(repository);
  }
}
