/*
 * Supplies TmdbApiService objects for Dagger by taking an OkHttpClient from its provider on each
 * get() and handing it to the constructor through newInstance.
 */
package com.brivero.proplayer.data.api;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import okhttp3.OkHttpClient;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class TmdbApiService_Factory implements Factory<TmdbApiService> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  public TmdbApiService_Factory(Provider<OkHttpClient> okHttpClientProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public TmdbApiService get() {
    // The provider is read here rather than in the constructor, so building the factory does not
    // request a client.
    return newInstance(okHttpClientProvider.get());
  }

  public static TmdbApiService_Factory create(Provider<OkHttpClient> okHttpClientProvider) {
    return new TmdbApiService_Factory(okHttpClientProvider);
  }

  public static TmdbApiService newInstance(OkHttpClient okHttpClient) {
    return new TmdbApiService(okHttpClient);
  }
}
