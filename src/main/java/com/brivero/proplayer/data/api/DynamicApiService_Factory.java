/*
 * Supplies DynamicApiService objects for Dagger. create wraps two providers. Each get() pulls an
 * OkHttpClient and AppPreferences from them and passes both to newInstance, which calls the
 * constructor. The singleton scope is only recorded as metadata, and get() itself builds a new
 * service every time it is called.
 */
package com.brivero.proplayer.data.api;

import com.brivero.proplayer.data.local.AppPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import okhttp3.OkHttpClient;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class DynamicApiService_Factory implements Factory<DynamicApiService> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  public DynamicApiService_Factory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<AppPreferences> appPreferencesProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.appPreferencesProvider = appPreferencesProvider;
  }

  @Override
  public DynamicApiService get() {
    // Java evaluates arguments left to right, so the client provider is asked before the
    // preferences provider.
    return newInstance(okHttpClientProvider.get(), appPreferencesProvider.get());
  }

  public static DynamicApiService_Factory create(Provider<OkHttpClient> okHttpClientProvider,
      Provider<AppPreferences> appPreferencesProvider) {
    return new DynamicApiService_Factory(okHttpClientProvider, appPreferencesProvider);
  }

  public static DynamicApiService newInstance(OkHttpClient okHttpClient,
      AppPreferences appPreferences) {
    return new DynamicApiService(okHttpClient, appPreferences);
  }
}
