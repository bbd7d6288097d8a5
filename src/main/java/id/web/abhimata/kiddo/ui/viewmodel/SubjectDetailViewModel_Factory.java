/*
 * Creates SubjectDetailViewModel objects for Dagger. create() stores a KiddoRepository provider.
 * Each get() asks that provider for a repository and passes it to newInstance(), which runs the
 * view model's constructor.
 */
package id.web.abhimata.kiddo.ui.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Provider;

import id.web.abhimata.kiddo.data.repository.KiddoRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class SubjectDetailViewModel_Factory implements Factory<SubjectDetailViewModel> {
  private final Provider<KiddoRepository> repositoryProvider;

  private SubjectDetailViewModel_Factory(Provider<KiddoRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SubjectDetailViewModel get() {
    // Nothing is cached here: each call makes a new view model and asks the provider again for its
    // repository.
    return newInstance(repositoryProvider.get());
  }

  public static SubjectDetailViewModel_Factory create(Provider<KiddoRepository> repositoryProvider) {
    return new SubjectDetailViewModel_Factory(repositoryProvider);
  }

  public static SubjectDetailViewModel newInstance(KiddoRepository repository) {
    return new SubjectDetailViewModel(repository);
  }
}
