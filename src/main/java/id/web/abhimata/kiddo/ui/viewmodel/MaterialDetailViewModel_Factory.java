/*
 * Builds MaterialDetailViewModel instances for the dependency graph. create wraps a
 * KiddoRepository provider, and each get call fetches a repository from it and hands it to
 * newInstance, which calls the constructor directly.
 */
package id.web.abhimata.kiddo.ui.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Provider;

import id.web.abhimata.kiddo.data.repository.KiddoRepository;

public final class MaterialDetailViewModel_Factory implements Factory<MaterialDetailViewModel> {
  private final Provider<KiddoRepository> repositoryProvider;

  private MaterialDetailViewModel_Factory(Provider<KiddoRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public MaterialDetailViewModel get() {
    // A new view model results from every call. Whether the repository is shared depends on its
    // provider's scope.
    return newInstance(repositoryProvider.get());
  }

  public static MaterialDetailViewModel_Factory create(
      Provider<KiddoRepository> repositoryProvider) {
    return new MaterialDetailViewModel_Factory(repositoryProvider);
  }

  public static MaterialDetailViewModel newInstance(KiddoRepository repository) {
    return new MaterialDetailViewModel(repository);
  }
}
