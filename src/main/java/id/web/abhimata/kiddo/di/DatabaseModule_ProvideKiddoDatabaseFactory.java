/*
 * Exposes the KiddoDatabase from DatabaseModule as a Dagger factory. Each get call resolves an
 * Android Context and passes it to the module's shared INSTANCE. This class keeps no database of
 * its own, so any reuse of one database object has to come from how the factory is wrapped.
 */
package id.web.abhimata.kiddo.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import id.web.abhimata.kiddo.data.local.KiddoDatabase;

public final class DatabaseModule_ProvideKiddoDatabaseFactory implements Factory<KiddoDatabase> {
  private final Provider<Context> contextProvider;

  private DatabaseModule_ProvideKiddoDatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public KiddoDatabase get() {
    return provideKiddoDatabase(contextProvider.get());
  }

  public static DatabaseModule_ProvideKiddoDatabaseFactory create(
      Provider<Context> contextProvider) {
    return new DatabaseModule_ProvideKiddoDatabaseFactory(contextProvider);
  }

  public static KiddoDatabase provideKiddoDatabase(Context context) {
    // A null return from the module method fails here with a NullPointerException instead of being
    // handed to consumers such as the DAO factory.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideKiddoDatabase(context));
  }
}
