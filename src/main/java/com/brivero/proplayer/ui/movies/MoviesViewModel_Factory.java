/*
 * Dagger factory that builds MoviesViewModel from four providers: content repository, app
 * preferences, cloud sync service and dynamic API service. get resolves every provider on each
 * call, in that order, and constructs a new view model through newInstance. create only stores the
 * providers, so nothing is resolved when the factory is wired up.
 */
package com.brivero.proplayer.ui.movies;

import com.brivero.proplayer.data.api.DynamicApiService;
import com.brivero.proplayer.data.local.AppPreferences;
import com.brivero.proplayer.data.repository.ContentRepository;
import com.brivero.proplayer.data.sync.CloudSyncService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MoviesViewModel_Factory implements Factory<MoviesViewModel> {
  private final Provider<ContentRepository> repositoryProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<CloudSyncService> cloudSyncServiceProvider;

  private final Provider<DynamicApiService> dynamicApiServiceProvider;

  public MoviesViewModel_Factory(Provider<ContentRepository> repositoryProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<CloudSyncService> cloudSyncServiceProvider,
      Provider<DynamicApiService> dynamicApiServiceProvider) {
    this.repositoryProvider = repositoryProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.cloudSyncServiceProvider = cloudSyncServiceProvider;
    this.dynamicApiServiceProvider = dynamicApiServiceProvider;
  }

  @Override
  public MoviesViewModel get() {
    // All four providers are resolved again on each call and passed by position. Because the four
    // types differ, putting the arguments in the wrong order fails to compile.
    return newInstance(repositoryProvider.get(), appPreferencesProvider.get(), cloudSyncServiceProvider.get(), dynamicApiServiceProvider.get());
  }

  public static MoviesViewModel_Factory create(Provider<ContentRepository> repositoryProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<CloudSyncService> cloudSyncServiceProvider,
      Provider<DynamicApiService> dynamicApiServiceProvider) {
    return new MoviesViewModel_Factory(repositoryProvider, appPreferencesProvider, cloudSyncServiceProvider, dynamicApiServiceProvider);
  }

  /**
   * Direct construction for callers that already hold the dependencies, bypassing the providers.
   */
  public static MoviesViewModel newInstance(ContentRepository repository,
      AppPreferences appPreferences, CloudSyncService cloudSyncService,
      DynamicApiService dynamicApiService) {
    return new MoviesViewModel(repository, appPreferences, cloudSyncService, dynamicApiService);
  }
}
