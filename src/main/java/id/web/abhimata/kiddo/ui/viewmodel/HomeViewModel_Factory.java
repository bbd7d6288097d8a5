/*
 * Builds HomeViewModel instances from two providers. create stores providers for KiddoRepository
 * and TokenManager, and each get call pulls one of each and passes them to newInstance, which
 * calls the constructor directly.
 */
package id.web.abhimata.kiddo.ui.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Provider;

import id.web.abhimata.kiddo.data.local.TokenManager;
import id.web.abhimata.kiddo.data.repository.KiddoRepository;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<KiddoRepository> repositoryProvider;

  private final Provider<TokenManager> tokenManagerProvider;

  private HomeViewModel_Factory(Provider<KiddoRepository> repositoryProvider,
      Provider<TokenManager> tokenManagerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.tokenManagerProvider = tokenManagerProvider;
  }

  @Override
  public HomeViewModel get() {
    // The repository is fetched before the token manager, in constructor order. Each call produces
    // a new view model, while the dependencies may be shared depending on their providers' scopes.
    return newInstance(repositoryProvider.get(), tokenManagerProvider.get());
  }

  public static HomeViewModel_Factory create(Provider<KiddoRepository> repositoryProvider,
      Provider<TokenManager> tokenManagerProvider) {
    return new HomeViewModel_Factory(repositoryProvider, tokenManagerProvider);
  }

  /**
   * This can be used without providers when both the repository and the token manager already
   * exist.
   */
  public static HomeViewModel newInstance(KiddoRepository repository, TokenManager tokenManager) {
    return new HomeViewModel(repository, tokenManager);
  }
}
