/*
 * Builds ChatHistoryViewModel instances for the dependency graph. create wraps a ChatRepository
 * provider, and each get call pulls a repository from it and hands it to newInstance, which calls
 * the constructor directly.
 */
package id.web.abhimata.kiddo.ui.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Provider;

import id.web.abhimata.kiddo.data.repository.ChatRepository;

public final class ChatHistoryViewModel_Factory implements Factory<ChatHistoryViewModel> {
  private final Provider<ChatRepository> chatRepositoryProvider;

  private ChatHistoryViewModel_Factory(Provider<ChatRepository> chatRepositoryProvider) {
    this.chatRepositoryProvider = chatRepositoryProvider;
  }

  @Override
  public ChatHistoryViewModel get() {
    // Every call makes a new view model. Whether the repository is shared between them depends on
    // the provider's scope.
    return newInstance(chatRepositoryProvider.get());
  }

  public static ChatHistoryViewModel_Factory create(
      Provider<ChatRepository> chatRepositoryProvider) {
    return new ChatHistoryViewModel_Factory(chatRepositoryProvider);
  }

  public static ChatHistoryViewModel newInstance(ChatRepository chatRepository) {
    return new ChatHistoryViewModel(chatRepository);
  }
}
