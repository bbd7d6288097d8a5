/*
 * Turns the shared Retrofit instance into the KiddoApi interface used by the repository.
 */
package id.web.abhimata.kiddo.di

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import id.web.abhimata.kiddo.data.remote.KiddoApi
import javax.inject.Singleton
import retrofit2.Retrofit

/** Provides the Retrofit-backed KiddoApi; the Retrofit and OkHttp instances come from elsewhere. */
@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    /**
     * Singleton, so every user of KiddoApi shares one proxy built from that Retrofit.
     */
    @Provides
    @Singleton
    fun provideKiddoApi(retrofit: Retrofit): KiddoApi = retrofit.create(KiddoApi::class.java)
}
