/*
 * Builds TaskDetailViewModel instances for Dagger. create() wraps a KiddoRepository provider, and
 * each get() takes a repository from it and hands it to newInstance(), which invokes the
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
public final class TaskDetailViewModel_Factory implements Factory<TaskDetailViewModel> {
  private final Provider<KiddoRepository> repositoryProvider;

  private TaskDetailViewModel_Factory(Provider<KiddoRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public TaskDetailViewModel get() {
    // A new view model comes back on every call; no instance is kept, and the provider is asked
    // again each time.
    return newInstance(repositoryProvider.get());
  }

  public static TaskDetailViewModel_Factory create(Provider<KiddoRepository> repositoryProvider) {
    return new TaskDetailViewModel_Factory(repositoryProvider);
  }

  public static TaskDetailViewModel newInstance(KiddoRepository repository) {
    return new TaskDetailViewModel(repository);
  }
}
