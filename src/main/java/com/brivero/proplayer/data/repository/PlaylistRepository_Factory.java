package com.brivero.proplayer.data.repository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import com.brivero.proplayer.data.local.AppPreferences;

import okhttp3.OkHttpClient;

/**
 * Scope is only metadata here. Each get() builds a new repository around whatever OkHttpClient and
 * AppPreferences the providers return at that moment.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class PlaylistRepository_Factory implements Factory<PlaylistRepository> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  public PlaylistRepository_Factory(Provider<OkHttpClient> clientProvider,
      Provider<AppPreferences> appPreferencesProvider) {
    this.clientProvider = clientProvider;
    this.appPreferencesProvider = appPreferencesProvider;
  }

  @Override
  public PlaylistRepository get() {
    // The providers are read on each call, not captured when the factory is made.
    return newInstance(clientProvider.get(), appPreferencesProvider.get());
  }

  public static PlaylistRepository_Factory create(Provider<OkHttpClient> clientProvider,
      Provider<AppPreferences> appPreferencesProvider) {
    return new PlaylistRepository_Factory(clientProvider, appPreferencesProvider);
  }

  public static PlaylistRepository newInstance(OkHttpClient client, AppPreferences appPreferences) {
    return new PlaylistRepository(client, appPreferences);
  }
}
