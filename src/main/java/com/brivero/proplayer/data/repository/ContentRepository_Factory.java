/*
 * Assembles ContentRepository instances for injection from five providers: the dynamic API
 * service, content cache, EPG cache, app preferences and an OkHttp client. create() and the
 * constructor only store the providers, so no dependency is resolved until get() runs. Each get()
 * reads every provider once and hands the five values, in a fixed order, to newInstance().
 * newInstance() forwards them unchanged to the ContentRepository constructor.
 */
package com.brivero.proplayer.data.repository;

import com.brivero.proplayer.data.api.DynamicApiService;
import com.brivero.proplayer.data.cache.ContentCache;
import com.brivero.proplayer.data.cache.EpgCache;
import com.brivero.proplayer.data.local.AppPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import okhttp3.OkHttpClient;

/**
 * The Singleton scope is recorded as metadata only. This factory caches nothing, so each get()
 * yields a new ContentRepository.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ContentRepository_Factory implements Factory<ContentRepository> {
  private final Provider<DynamicApiService> dynamicApiServiceProvider;

  private final Provider<ContentCache> cacheProvider;

  private final Provider<EpgCache> epgCacheProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public ContentRepository_Factory(Provider<DynamicApiService> dynamicApiServiceProvider,
      Provider<ContentCache> cacheProvider, Provider<EpgCache> epgCacheProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.dynamicApiServiceProvider = dynamicApiServiceProvider;
    this.cacheProvider = cacheProvider;
    this.epgCacheProvider = epgCacheProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public ContentRepository get() {
    // Java evaluates these arguments left to right, so the API service provider is asked first and
    // the OkHttp client provider last. A provider that throws stops construction before the
    // repository exists.
    return newInstance(dynamicApiServiceProvider.get(), cacheProvider.get(), epgCacheProvider.get(), appPreferencesProvider.get(), okHttpClientProvider.get());
  }

  public static ContentRepository_Factory create(
      Provider<DynamicApiService> dynamicApiServiceProvider, Provider<ContentCache> cacheProvider,
      Provider<EpgCache> epgCacheProvider, Provider<AppPreferences> appPreferencesProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new ContentRepository_Factory(dynamicApiServiceProvider, cacheProvider, epgCacheProvider, appPreferencesProvider, okHttpClientProvider);
  }

  public static ContentRepository newInstance(DynamicApiService dynamicApiService,
      ContentCache cache, EpgCache epgCache, AppPreferences appPreferences,
      OkHttpClient okHttpClient) {
    return new ContentRepository(dynamicApiService, cache, epgCache, appPreferences, okHttpClient);
  }
}
