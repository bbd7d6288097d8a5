/*
 * Builds QuizGenSSEClient instances for Dagger. The create method stores an OkHttpClient provider,
 * and each get call resolves that provider and hands the client to newInstance, which invokes the
 * constructor directly.
 */
package id.web.abhimata.kiddo.data.remote;

import dagger.internal.Factory;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

public final class QuizGenSSEClient_Factory implements Factory<QuizGenSSEClient> {
  private final Provider<OkHttpClient> baseClientProvider;

  private QuizGenSSEClient_Factory(Provider<OkHttpClient> baseClientProvider) {
    this.baseClientProvider = baseClientProvider;
  }

  @Override
  public QuizGenSSEClient get() {
    // The provider is resolved on each call and nothing is cached, so every call yields a fresh
    // QuizGenSSEClient.
    return newInstance(baseClientProvider.get());
  }

  public static QuizGenSSEClient_Factory create(Provider<OkHttpClient> baseClientProvider) {
    return new QuizGenSSEClient_Factory(baseClientProvider);
  }

  public static QuizGenSSEClient newInstance(OkHttpClient baseClient) {
    return new QuizGenSSEClient(baseClient);
  }
}
