/*
 * Supplies KiddoRepository objects to Dagger from three dependencies: a KiddoApi, a local KiddoDao
 * and a QuizGenSSEClient. The create method captures the three providers. Each get call resolves
 * all of them and passes them to newInstance, which calls the constructor in that same order.
 */
package id.web.abhimata.kiddo.data.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import id.web.abhimata.kiddo.data.local.KiddoDao;
import id.web.abhimata.kiddo.data.remote.KiddoApi;
import id.web.abhimata.kiddo.data.remote.QuizGenSSEClient;

public final class KiddoRepository_Factory implements Factory<KiddoRepository> {
  /**
   * Remote API source. It is resolved fresh on each get call rather than held as an instance.
   */
  private final Provider<KiddoApi> kiddoApiProvider;

  /**
   * Local database access object, resolved through its provider on each get call.
   */
  private final Provider<KiddoDao> kiddoDaoProvider;

  private final Provider<QuizGenSSEClient> quizGenSSEClientProvider;

  private KiddoRepository_Factory(Provider<KiddoApi> kiddoApiProvider,
      Provider<KiddoDao> kiddoDaoProvider, Provider<QuizGenSSEClient> quizGenSSEClientProvider) {
    this.kiddoApiProvider = kiddoApiProvider;
    this.kiddoDaoProvider = kiddoDaoProvider;
    this.quizGenSSEClientProvider = quizGenSSEClientProvider;
  }

  @Override
  public KiddoRepository get() {
    // The three providers are resolved in the order the constructor expects: API, DAO, then the
    // stream client. Nothing is cached, so each call yields a new repository.
    return newInstance(kiddoApiProvider.get(), kiddoDaoProvider.get(), quizGenSSEClientProvider.get());
  }

  public static KiddoRepository_Factory create(Provider<KiddoApi> kiddoApiProvider,
      Provider<KiddoDao> kiddoDaoProvider, Provider<QuizGenSSEClient> quizGenSSEClientProvider) {
    return new KiddoRepository_Factory(kiddoApiProvider, kiddoDaoProvider, quizGenSSEClientProvider);
  }

  public static KiddoRepository newInstance(KiddoApi kiddoApi, KiddoDao kiddoDao,
      QuizGenSSEClient quizGenSSEClient) {
    return new KiddoRepository(kiddoApi, kiddoDao, quizGenSSEClient);
  }
}
