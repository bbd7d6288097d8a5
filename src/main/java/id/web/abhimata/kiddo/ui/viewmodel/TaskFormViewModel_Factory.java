/*
 * Makes TaskFormViewModel instances for Dagger. create() stores a KiddoRepository provider, and
 * each get() pulls a repository from it and passes it to newInstance(), which calls the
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
public final class TaskFormViewModel_Factory implements Factory<TaskFormViewModel> {
  private final Provider<KiddoRepository> repositoryProvider;

  private TaskFormViewModel_Factory(Provider<KiddoRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public TaskFormViewModel get() {
    // Returns a new view model on every call; nothing is cached, and the provider is asked each
    // time.
    return newInstance(repositoryProvider.get());
  }

  public static TaskFormViewModel_Factory create(Provider<KiddoRepository> repositoryProvider) {
    return new TaskFormViewModel_Factory(repositoryProvider);
  }

  public static TaskFormViewModel newInstance(KiddoRepository repository) {
    return new TaskFormViewModel(repository);
  }
}
