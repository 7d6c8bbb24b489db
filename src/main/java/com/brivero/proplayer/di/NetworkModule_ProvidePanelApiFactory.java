/*
 * Turns a Retrofit instance into the PanelApi binding by delegating to
 * NetworkModule.INSTANCE.providePanelApi and rejecting a null result.
 */
package com.brivero.proplayer.di;

import com.brivero.proplayer.data.api.PanelApi;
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
public final class NetworkModule_ProvidePanelApiFactory implements Factory<PanelApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvidePanelApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PanelApi get() {
    // Resolving the Retrofit provider first can in turn cause the OkHttpClient and Retrofit to be
    // built, so one call here may run the whole network chain.
    return providePanelApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvidePanelApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvidePanelApiFactory(retrofitProvider);
  }

  public static PanelApi providePanelApi(Retrofit retrofit) {
    // A null from the module method raises a NullPointerException here instead of reaching
    // injected classes.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providePanelApi(retrofit));
  }
}
