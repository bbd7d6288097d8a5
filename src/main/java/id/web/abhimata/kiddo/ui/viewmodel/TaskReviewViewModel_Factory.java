/*
 * Builds TaskReviewViewModel instances from a KiddoRepository provider. create stores the
 * provider, and each get call pulls a repository from it and hands it to newInstance, which calls
 * the constructor directly.
 */
package id.web.abhimata.kiddo.ui.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Provider;

import id.web.abhimata.kiddo.data.repository.KiddoRepository;

public final class TaskReviewViewModel_Factory implements Factory<TaskReviewViewModel> {
  private final Provider<KiddoRepository> repositoryProvider;

  private TaskReviewViewModel_Factory(Provider<KiddoRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public TaskReviewViewModel get() {
    // A new view model is constructed on every call, and the provider is asked for a repository
    // each time rather than once up front.
    return newInstance(repositoryProvider.get());
  }

  public static TaskReviewViewModel_Factory create(Provider<KiddoRepository> repositoryProvider) {
    return new TaskReviewViewModel_Factory(repositoryProvider);
  }

  public static TaskReviewViewModel newInstance(KiddoRepository repository) {
    return new TaskReviewViewModel(repository);
  }
}
