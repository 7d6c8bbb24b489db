/*
 * Dagger factory that builds a SportsGuideViewModelV2 from a playlist repository and a Context.
 * get pulls one value from each provider and passes them to newInstance, which calls the
 * constructor; create only wraps the two providers. The qualifier metadata records that the
 * ApplicationContext qualifier appears among its dependencies.
 */
package com.brivero.proplayer.ui.sports;

import android.content.Context;

import com.brivero.proplayer.data.repository.PlaylistRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class SportsGuideViewModelV2_Factory implements Factory<SportsGuideViewModelV2> {
  private final Provider<PlaylistRepository> playlistRepositoryProvider;

  private final Provider<Context> contextProvider;

  public SportsGuideViewModelV2_Factory(
      Provider<PlaylistRepository> playlistRepositoryProvider, Provider<Context> contextProvider) {
    this.playlistRepositoryProvider = playlistRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public SportsGuideViewModelV2 get() {
    // Each call constructs a new view model, and the repository provider is queried before the
    // context provider.
    return newInstance(playlistRepositoryProvider.get(), contextProvider.get());
  }

  public static SportsGuideViewModelV2_Factory create(
      Provider<PlaylistRepository> playlistRepositoryProvider, Provider<Context> contextProvider) {
    return new SportsGuideViewModelV2_Factory(playlistRepositoryProvider, contextProvider);
  }

  public static SportsGuideViewModelV2 newInstance(PlaylistRepository playlistRepository,
      Context context) {
    return new SportsGuideViewModelV2(playlistRepository, context);
  }
}
