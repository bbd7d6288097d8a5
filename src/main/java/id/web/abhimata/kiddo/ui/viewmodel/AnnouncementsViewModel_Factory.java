/*
 * Builds AnnouncementsViewModel instances for Dagger. The create method stores a KiddoRepository
 * provider, and each get call resolves the repository and passes it to newInstance, which calls
 * the constructor and can be used directly with an existing repository.
 */
package id.web.abhimata.kiddo.ui.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Provider;

import id.web.abhimata.kiddo.data.repository.KiddoRepository;

public final class AnnouncementsViewModel_Factory implements Factory<AnnouncementsViewModel> {
  private final Provider<KiddoRepository> repositoryProvider;

  private AnnouncementsViewModel_Factory(Provider<KiddoRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AnnouncementsViewModel get() {
    // Nothing is cached, so each call produces a separate view model backed by whatever repository
    // the provider returns.
    return newInstance(repositoryProvider.get());
  }

  public static AnnouncementsViewModel_Factory create(
      Provider<KiddoRepository> repositoryProvider) {
    return new AnnouncementsViewModel_Factory(repositoryProvider);
  }

  public static AnnouncementsViewModel newInstance(KiddoRepository repository) {
    return new AnnouncementsViewModel(repository);
  }
}
