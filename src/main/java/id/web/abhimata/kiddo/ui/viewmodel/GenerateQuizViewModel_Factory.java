/*
 * Builds GenerateQuizViewModel instances for the dependency graph. create wraps a KiddoRepository
 * provider, and each get call fetches a repository and passes it to newInstance, which calls the
 * constructor directly.
 */
package id.web.abhimata.kiddo.ui.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Provider;

import id.web.abhimata.kiddo.data.repository.KiddoRepository;

public final class GenerateQuizViewModel_Factory implements Factory<GenerateQuizViewModel> {
  private final Provider<KiddoRepository> repositoryProvider;

  private GenerateQuizViewModel_Factory(Provider<KiddoRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GenerateQuizViewModel get() {
    // Every call makes a fresh view model. Whether the repository is reused depends on its
    // provider's scope.
    return newInstance(repositoryProvider.get());
  }

  public static GenerateQuizViewModel_Factory create(
      Provider<KiddoRepository> repositoryProvider) {
    return new GenerateQuizViewModel_Factory(repositoryProvider);
  }

  public static GenerateQuizViewModel newInstance(KiddoRepository repository) {
    return new GenerateQuizViewModel(repository);
  }
}
