/*
 * Builds ClassAnnouncementDetailViewModel instances for the dependency graph. create stores a
 * KiddoRepository provider, and get fetches a repository from it on each call and passes it to
 * newInstance, which invokes the constructor.
 */
package id.web.abhimata.kiddo.ui.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Provider;

import id.web.abhimata.kiddo.data.repository.KiddoRepository;

public final class ClassAnnouncementDetailViewModel_Factory implements Factory<ClassAnnouncementDetailViewModel> {
  private final Provider<KiddoRepository> repositoryProvider;

  private ClassAnnouncementDetailViewModel_Factory(Provider<KiddoRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ClassAnnouncementDetailViewModel get() {
    // A new view model is made per call, but the repository may be shared if its provider is
    // scoped.
    return newInstance(repositoryProvider.get());
  }

  public static ClassAnnouncementDetailViewModel_Factory create(
      Provider<KiddoRepository> repositoryProvider) {
    return new ClassAnnouncementDetailViewModel_Factory(repositoryProvider);
  }

  public static ClassAnnouncementDetailViewModel newInstance(KiddoRepository repository) {
    return new ClassAnnouncementDetailViewModel(repository);
  }
}
