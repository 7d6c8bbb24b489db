/*
 * Builds the singleton HTTP stack for Hilt. It provides an OkHttpClient that sets a fixed
 * User-Agent, logs full bodies only in debuggable builds and is handed to ProxyManager before
 * building, a Retrofit on PanelApi.BASE_URL that uses that client, and the PanelApi created from
 * it. A separate @Named Retrofit for TheSportsDB builds its own client with extra headers and
 * takes its proxy from ProxyManager.getInstance(). Every provider is @Singleton, so each object is
 * built once per application component.
 */
package com.brivero.proplayer.di

import android.content.Context
import com.brivero.proplayer.data.api.PanelApi
import com.brivero.proplayer.data.proxy.ProxyManager
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import javax.inject.Named
import javax.inject.Singleton

/**
 * Módulo de red con Retrofit, OkHttp y logging.
 */
@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    // TLS Fragmentation Configuration
    private const val TLS_FRAGMENT_ENABLED = false
    private const val TLS_FRAGMENT_SIZE = 5
    private const val TLS_FRAGMENT_DELAY = 1L

    /**
     * Set by both header interceptors, so panel and TheSportsDB requests carry the same
     * User-Agent.
     */
    const val USER_AGENT = "NF PRO PLAYER/1.0"

    @Provides
    @Singleton
    fun provideOkHttpClient(
        @ApplicationContext context: Context,
        proxyManager: ProxyManager
    ): OkHttpClient {
        // Detects a debuggable build from the FLAG_DEBUGGABLE bit; infix and binds tighter than
        // !=, so this reads (flags and FLAG_DEBUGGABLE) != 0.
        val isDebug = context.applicationInfo.flags and android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE != 0
        val loggingInterceptor = HttpLoggingInterceptor().apply {
            // Debug: full request/response logging
            // Release: no logging
            level = if (isDebug) HttpLoggingInterceptor.Level.BODY
                    else HttpLoggingInterceptor.Level.NONE
        }

        // The User-Agent interceptor runs before the logger, so logged requests already show the
        // header, and header() replaces any User-Agent a call set itself. The let on
        // TLS_FRAGMENT_DELAY discards its receiver, so all three timeouts are 30 seconds.
        val builder = OkHttpClient.Builder()
            .addInterceptor(Interceptor { chain ->
                val request = chain.request().newBuilder()
                    .header("User-Agent", USER_AGENT)
                    .build()
                chain.proceed(request)
            })
            .addInterceptor(loggingInterceptor)
            .connectTimeout(30, java.util.concurrent.TimeUnit.SECONDS)
            .readTimeout(TLS_FRAGMENT_DELAY.let { _ -> 30L }, java.util.concurrent.TimeUnit.SECONDS)
            .writeTimeout(30, java.util.concurrent.TimeUnit.SECONDS)

        // Apply proxy configuration if available
        proxyManager.applyToOkHttpBuilder(builder)
        
        proxyManager.isProxyActive()

        // ProxyManager receives the builder before build(), so whatever it configures is part of
        // the returned client.
        return builder.build()
    }

    @Provides
    @Singleton
    fun providePanelRetrofit(okHttpClient: OkHttpClient): Retrofit {
        return Retrofit.Builder()
            .baseUrl(PanelApi.BASE_URL)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    @Provides
    @Singleton
    fun providePanelApi(retrofit: Retrofit): PanelApi {
        return retrofit.create(PanelApi::class.java)
    }

    /**
     * Builds a second client instead of reusing the shared one, adding X-API-KEY and a JSON
     * Content-Type header to each request; the proxy comes from the static getInstance(), so a
     * null result leaves this client without proxy settings.
     */
    @Provides
    @Named("theSportsDb")
    @Singleton
    fun provideTheSportsDbRetrofit(@ApplicationContext context: Context): Retrofit {
        val isDebug = context.applicationInfo.flags and android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE != 0
        val loggingInterceptor = HttpLoggingInterceptor().apply {
            level = if (isDebug) HttpLoggingInterceptor.Level.BODY
                    else HttpLoggingInterceptor.Level.NONE
        }

        val builder = OkHttpClient.Builder()
            .addInterceptor(Interceptor { chain ->
                val request = chain.request().newBuilder()
                    .header("User-Agent", USER_AGENT)
                    .header("X-API-KEY", "YOUR_THESPORTSDB_API_KEY")
                    .header("Content-Type", "application/json")
                    .build()
                chain.proceed(request)
            })
            .addInterceptor(loggingInterceptor)
            .connectTimeout(30, java.util.concurrent.TimeUnit.SECONDS)
            .readTimeout(30, java.util.concurrent.TimeUnit.SECONDS)
            .writeTimeout(30, java.util.concurrent.TimeUnit.SECONDS)

        // Apply global proxy configuration
        com.brivero.proplayer.data.proxy.ProxyManager.getInstance()?.applyToOkHttpBuilder(builder)

        // Retrofit requires the base URL to end with a slash, so that relative paths in
        // TheSportsDbApi resolve under it.
        return Retrofit.Builder()
            .baseUrl("https://www.thesportsdb.com/")
            .client(builder.build())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    @Provides
    @Singleton
    fun provideTheSportsDbApi(@Named("theSportsDb") retrofit: Retrofit): com.brivero.proplayer.data.api.TheSportsDbApi {
        return retrofit.create(com.brivero.proplayer.data.api.TheSportsDbApi::class.java)
    }
}
