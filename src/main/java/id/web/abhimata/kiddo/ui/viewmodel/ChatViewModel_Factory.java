/*
 * Builds ChatViewModel instances from two providers. create stores providers for ChatRepository
 * and KiddoRepository, and each get call pulls one of each and passes them to newInstance, which
 * calls the constructor directly.
 */
package id.web.abhimata.kiddo.ui.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Provider;

import id.web.abhimata.kiddo.data.repository.ChatRepository;
import id.web.abhimata.kiddo.data.repository.KiddoRepository;

public final class ChatViewModel_Factory implements Factory<ChatViewModel> {
  private final Provider<ChatRepository> chatRepositoryProvider;

  private final Provider<KiddoRepository> kiddoRepositoryProvider;

  private ChatViewModel_Factory(Provider<ChatRepository> chatRepositoryProvider,
      Provider<KiddoRepository> kiddoRepositoryProvider) {
    this.chatRepositoryProvider = chatRepositoryProvider;
    this.kiddoRepositoryProvider = kiddoRepositoryProvider;
  }

  @Override
  public ChatViewModel get() {
    // The arguments are fetched left to right, so the chat repository comes first, matching the
    // constructor order. Every call yields a new view model.
    return newInstance(chatRepositoryProvider.get(), kiddoRepositoryProvider.get());
  }

  public static ChatViewModel_Factory create(Provider<ChatRepository> chatRepositoryProvider,
      Provider<KiddoRepository> kiddoRepositoryProvider) {
    return new ChatViewModel_Factory(chatRepositoryProvider, kiddoRepositoryProvider);
  }

  /**
   * This can be called without any providers when both repositories are already at hand.
   */
  public static ChatViewModel newInstance(ChatRepository chatRepository,
      KiddoRepository kiddoRepository) {
    return new ChatViewModel(chatRepository, kiddoRepository);
  }
}
