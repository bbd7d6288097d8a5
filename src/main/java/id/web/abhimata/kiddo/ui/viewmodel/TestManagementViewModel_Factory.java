/*
 * Creates TestManagementViewModel objects from a provider of KiddoRepository. The private
 * constructor is reached only through create, get resolves the repository through the provider and
 * passes it to newInstance, and newInstance can also build one directly from a repository in hand.
 */
package id.web.abhimata.kiddo.ui.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Provider;

import id.web.abhimata.kiddo.data.repository.KiddoRepository;

public final class TestManagementViewModel_Factory implements Factory<TestManagementViewModel> {
  /**
   * Kept rather than resolved, so no repository is fetched until get runs.
   */
  private final Provider<KiddoRepository> repositoryProvider;

  private TestManagementViewModel_Factory(Provider<KiddoRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public TestManagementViewModel get() {
    // Each call yields a separate view model instance.
    return newInstance(repositoryProvider.get());
  }

  public static TestManagementViewModel_Factory create(
      Provider<KiddoRepository> repositoryProvider) {
    return new TestManagementViewModel_Factory(repositoryProvider);
  }

  public static TestManagementViewModel newInstance(KiddoRepository repository) {
    return new TestManagementViewModel(repository);
  }
}
