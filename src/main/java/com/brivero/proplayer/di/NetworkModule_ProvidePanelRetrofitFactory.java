/*
 * Builds the Retrofit binding from an OkHttpClient by delegating to
 * NetworkModule.INSTANCE.providePanelRetrofit. It is the middle link between the client factory
 * and the PanelApi factory.
 */
package com.brivero.proplayer.di;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class NetworkModule_ProvidePanelRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  public NetworkModule_ProvidePanelRetrofitFactory(Provider<OkHttpClient> okHttpClientProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    // The client is fetched on each call and passed through the module; no Retrofit is kept here.
    return providePanelRetrofit(okHttpClientProvider.get());
  }

  public static NetworkModule_ProvidePanelRetrofitFactory create(Provider<OkHttpClient> okHttpClientProvider) {
    return new NetworkModule_ProvidePanelRetrofitFactory(okHttpClientProvider);
  }

  public static Retrofit providePanelRetrofit(OkHttpClient okHttpClient) {
    // Null results are rejected with a NullPointerException, so consumers such as the PanelApi
    // factory always receive a non-null Retrofit.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providePanelRetrofit(okHttpClient));
  }
}
