/*
 * Supplies the TheSportsDbApi binding by handing a Retrofit to
 * NetworkModule.INSTANCE.provideTheSportsDbApi and rejecting a null result.
 */
package com.brivero.proplayer.di;

import com.brivero.proplayer.data.api.TheSportsDbApi;
import retrofit2.Retrofit;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("javax.inject.Named")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class NetworkModule_ProvideTheSportsDbApiFactory implements Factory<TheSportsDbApi> {
  // QualifierMetadata records javax.inject.Named, so the Retrofit reaching this provider is
  // matched by name as well as type and need not be the one the PanelApi factory gets.
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideTheSportsDbApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TheSportsDbApi get() {
    return provideTheSportsDbApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideTheSportsDbApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideTheSportsDbApiFactory(retrofitProvider);
  }

  public static TheSportsDbApi provideTheSportsDbApi(Retrofit retrofit) {
    // Throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideTheSportsDbApi(retrofit));
  }
}
