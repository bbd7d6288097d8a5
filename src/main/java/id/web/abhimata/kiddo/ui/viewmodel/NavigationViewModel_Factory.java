/*
 * Makes NavigationViewModel instances for Dagger. create() wraps a KiddoRepository provider, and
 * each get() takes a repository from it and hands it to newInstance(), which calls the
 * constructor.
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
public final class NavigationViewModel_Factory implements Factory<NavigationViewModel> {
  private final Provider<KiddoRepository> repositoryProvider;

  private NavigationViewModel_Factory(Provider<KiddoRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public NavigationViewModel get() {
    // Builds a new view model on every call; the factory keeps no instance and asks the provider
    // again each time.
    return newInstance(repositoryProvider.get());
  }

  public static NavigationViewModel_Factory create(Provider<KiddoRepository> repositoryProvider) {
    return new NavigationViewModel_Factory(repositoryProvider);
  }

  public static NavigationViewModel newInstance(KiddoRepository repository) {
    return new NavigationViewModel(repository);
  }
}
