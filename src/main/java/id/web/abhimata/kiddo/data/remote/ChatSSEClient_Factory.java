/*
 * Builds ChatSSEClient instances for Dagger. The create method wraps an OkHttpClient provider, and
 * each get call takes a client from it and passes it to newInstance, which calls the constructor.
 */
package id.web.abhimata.kiddo.data.remote;

import dagger.internal.Factory;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

public final class ChatSSEClient_Factory implements Factory<ChatSSEClient> {
  private final Provider<OkHttpClient> baseClientProvider;

  private ChatSSEClient_Factory(Provider<OkHttpClient> baseClientProvider) {
    this.baseClientProvider = baseClientProvider;
  }

  @Override
  public ChatSSEClient get() {
    // No instance is cached here, so every get call builds a new ChatSSEClient. Any reuse of the
    // client depends on the provider that was passed in.
    return newInstance(baseClientProvider.get());
  }

  public static ChatSSEClient_Factory create(Provider<OkHttpClient> baseClientProvider) {
    return new ChatSSEClient_Factory(baseClientProvider);
  }

  public static ChatSSEClient newInstance(OkHttpClient baseClient) {
    return new ChatSSEClient(baseClient);
  }
}
