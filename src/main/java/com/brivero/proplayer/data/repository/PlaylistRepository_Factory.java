package com.brivero.proplayer.data.repository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import okhttp3.OkHttpClient;

/**
 * Scope is only metadata here. Each get() builds a new repository around whatever OkHttpClient the
 * provider returns at that moment.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class PlaylistRepository_Factory implements Factory<PlaylistRepository> {
  private final Provider<OkHttpClient> clientProvider;

  public PlaylistRepository_Factory(Provider<OkHttpClient> clientProvider) {
    this.clientProvider = clientProvider;
  }

  @Override
  public PlaylistRepository get() {
    // The client is fetched on each call, not captured when the factory is made.
    return newInstance(clientProvider.get());
  }

  public static PlaylistRepository_Factory create(Provider<OkHttpClient> clientProvider) {
    return new PlaylistRepository_Factory(clientProvider);
  }

  public static PlaylistRepository newInstance(OkHttpClient client) {
    return new PlaylistRepository(client);
  }
}
