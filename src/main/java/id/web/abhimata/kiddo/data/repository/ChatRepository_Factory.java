/*
 * Supplies ChatRepository objects to Dagger from two providers, one for the ChatSSEClient and one
 * for the KiddoApi. The create method captures both providers. Each get call resolves them and
 * builds the repository through newInstance, which can also be called directly with ready-made
 * dependencies.
 */
package id.web.abhimata.kiddo.data.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import id.web.abhimata.kiddo.data.remote.ChatSSEClient;
import id.web.abhimata.kiddo.data.remote.KiddoApi;

public final class ChatRepository_Factory implements Factory<ChatRepository> {
  private final Provider<ChatSSEClient> sseClientProvider;

  private final Provider<KiddoApi> kiddoApiProvider;

  private ChatRepository_Factory(Provider<ChatSSEClient> sseClientProvider,
      Provider<KiddoApi> kiddoApiProvider) {
    this.sseClientProvider = sseClientProvider;
    this.kiddoApiProvider = kiddoApiProvider;
  }

  @Override
  public ChatRepository get() {
    // The arguments are resolved in constructor parameter order, stream client first and API
    // second. If the ChatRepository constructor signature changes, this call and newInstance must
    // change with it.
    return newInstance(sseClientProvider.get(), kiddoApiProvider.get());
  }

  public static ChatRepository_Factory create(Provider<ChatSSEClient> sseClientProvider,
      Provider<KiddoApi> kiddoApiProvider) {
    return new ChatRepository_Factory(sseClientProvider, kiddoApiProvider);
  }

  public static ChatRepository newInstance(ChatSSEClient sseClient, KiddoApi kiddoApi) {
    return new ChatRepository(sseClient, kiddoApi);
  }
}
