/*
 * Provides the one OkHttpClient and the Retrofit built over it, so every REST call passes through
 * the same token interceptor. The zero read timeout is set on this shared client, so it applies to
 * REST calls as much as to streams.
 */
package id.web.abhimata.kiddo.di

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import id.web.abhimata.kiddo.data.local.TokenManager
import id.web.abhimata.kiddo.data.remote.ApiConfig
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit
import javax.inject.Singleton

/** The HTTP client shared by Retrofit and both SSE clients, and Retrofit on the one base URL. */
@Module
@InstallIn(SingletonComponent::class)
object NetworkClientModule {
    /** Once logged in, every call carries the stored token as a Bearer header. */
    @Provides
    @Singleton
    fun provideOkHttpClient(tokenManager: TokenManager): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor { chain ->
            val token = tokenManager.getToken()
            // The token is read on every request rather than when the client is built, so a log in
            // or log out takes effect at once. A null token leaves the request untouched.
            val request = chain.request()
            chain.proceed(
                if (token == null) request
                else request.newBuilder().header("Authorization", "Bearer $token").build()
            )
        }
        // SSE answers stay open while they stream
        .readTimeout(0, TimeUnit.SECONDS)
        .build()

    /**
     * ApiConfig.baseUrl is read once, when this singleton is first built.
     */
    @Provides
    @Singleton
    fun provideRetrofit(client: OkHttpClient): Retrofit = Retrofit.Builder()
        .baseUrl(ApiConfig.baseUrl)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
}
