/*
 * Exposes the KiddoDao from DatabaseModule as a Dagger factory. Each get call first obtains a
 * KiddoDatabase from the stored provider, then asks the module's shared INSTANCE for the DAO of
 * that database, so a DAO request always triggers a database request first.
 */
package id.web.abhimata.kiddo.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import id.web.abhimata.kiddo.data.local.KiddoDao;
import id.web.abhimata.kiddo.data.local.KiddoDatabase;

public final class DatabaseModule_ProvideKiddoDaoFactory implements Factory<KiddoDao> {
  private final Provider<KiddoDatabase> databaseProvider;

  private DatabaseModule_ProvideKiddoDaoFactory(Provider<KiddoDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public KiddoDao get() {
    return provideKiddoDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvideKiddoDaoFactory create(
      Provider<KiddoDatabase> databaseProvider) {
    return new DatabaseModule_ProvideKiddoDaoFactory(databaseProvider);
  }

  public static KiddoDao provideKiddoDao(KiddoDatabase database) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a null DAO never enters the graph.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideKiddoDao(database));
  }
}
