/*
 * Builds the one Room database that caches tasks and schedules and hands its DAO to whatever
 * injects one.
 */
package id.web.abhimata.kiddo.di

import android.content.Context
import androidx.room.Room
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import id.web.abhimata.kiddo.data.local.KiddoDao
import id.web.abhimata.kiddo.data.local.KiddoDatabase
import javax.inject.Singleton

/** Provides the Room database (tasks and schedules cache) and its DAO. */
@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {

    /**
     * Singleton, so every DAO reads and writes the same kiddo.db file.
     */
    @Provides
    @Singleton
    fun provideKiddoDatabase(@ApplicationContext context: Context): KiddoDatabase =
        // Room finds KiddoDatabase_Impl by name next to KiddoDatabase.
        Room.databaseBuilder(context, KiddoDatabase::class.java, "kiddo.db").build()

    /**
     * Unscoped: each injection asks the database for its DAO.
     */
    @Provides
    fun provideKiddoDao(database: KiddoDatabase): KiddoDao = database.kiddoDao()
}
