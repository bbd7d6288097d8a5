/*
 * Builds FamilyViewModel instances for Dagger. Each get() call takes a KiddoRepository from the
 * held provider and passes it to newInstance. Every call therefore constructs a new view model.
 */
package id.web.abhimata.kiddo.ui.viewmodels;

import dagger.internal.Factory;
import dagger.internal.Provider;

import id.web.abhimata.kiddo.data.repository.KiddoRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class FamilyViewModel_Factory implements Factory<FamilyViewModel> {
  private final Provider<KiddoRepository> repositoryProvider;

  private FamilyViewModel_Factory(Provider<KiddoRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public FamilyViewModel get() {
    // The repository is requested on each call rather than stored, so the factory itself holds
    // only the provider.
    return newInstance(repositoryProvider.get());
  }

  public static FamilyViewModel_Factory create(Provider<KiddoRepository> repositoryProvider) {
    return new FamilyViewModel_Factory(repositoryProvider);
  }

  // This is a static path that skips the provider, for callers that already have a repository.
  public static FamilyViewModel newInstance(KiddoRepository repository) {
    return new FamilyViewModel(repository);
  }
}
