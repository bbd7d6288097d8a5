/*
 * Exposes the KiddoApi from NetworkModule as a Dagger factory. Each get call resolves a Retrofit
 * instance and asks the module's shared INSTANCE to produce the API from it, with a null check on
 * the result.
 */
package id.web.abhimata.kiddo.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import id.web.abhimata.kiddo.data.remote.KiddoApi;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideKiddoApiFactory implements Factory<KiddoApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideKiddoApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public KiddoApi get() {
    return provideKiddoApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideKiddoApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideKiddoApiFactory(retrofitProvider);
  }

  public static KiddoApi provideKiddoApi(Retrofit retrofit) {
    // Fails with a NullPointerException when the module returns null, so callers never receive a
    // null KiddoApi.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideKiddoApi(retrofit));
  }
}
