/*
 * Produces TaskArchiveViewModel instances for Dagger. create() keeps a KiddoRepository provider,
 * and each get() pulls a repository from it and passes it to newInstance(), which calls the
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
public final class TaskArchiveViewModel_Factory implements Factory<TaskArchiveViewModel> {
  private final Provider<KiddoRepository> repositoryProvider;

  private TaskArchiveViewModel_Factory(Provider<KiddoRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public TaskArchiveViewModel get() {
    // Each call returns a new view model; the factory holds no instance and asks the provider on
    // every call.
    return newInstance(repositoryProvider.get());
  }

  public static TaskArchiveViewModel_Factory create(Provider<KiddoRepository> repositoryProvider) {
    return new TaskArchiveViewModel_Factory(repositoryProvider);
  }

  public static TaskArchiveViewModel newInstance(KiddoRepository repository) {
    return new TaskArchiveViewModel(repository);
  }
}
