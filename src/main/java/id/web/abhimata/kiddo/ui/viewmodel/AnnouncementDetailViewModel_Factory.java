/*
 * Builds AnnouncementDetailViewModel instances for Dagger. The create method stores a
 * KiddoRepository provider, and each get call resolves the repository and constructs the view
 * model through newInstance, which also accepts an existing repository directly.
 */
package id.web.abhimata.kiddo.ui.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Provider;

import id.web.abhimata.kiddo.data.repository.KiddoRepository;

public final class AnnouncementDetailViewModel_Factory implements Factory<AnnouncementDetailViewModel> {
  private final Provider<KiddoRepository> repositoryProvider;

  private AnnouncementDetailViewModel_Factory(Provider<KiddoRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AnnouncementDetailViewModel get() {
    // No caching happens here, so each call yields a new view model. Lifetime is left to whatever
    // requests it.
    return newInstance(repositoryProvider.get());
  }

  public static AnnouncementDetailViewModel_Factory create(
      Provider<KiddoRepository> repositoryProvider) {
    return new AnnouncementDetailViewModel_Factory(repositoryProvider);
  }

  public static AnnouncementDetailViewModel newInstance(KiddoRepository repository) {
    return new AnnouncementDetailViewModel(repository);
  }
}
