/*
 * Builds SyncViewModel instances for dependency injection. The three providers are stored once, at
 * construction. Every get() asks each provider again for the repository, the preferences and the
 * cloud sync service, then passes them to the constructor. Whether those dependencies are shared
 * between view models depends on how the providers are bound and scoped.
 */
package com.brivero.proplayer.ui.sync;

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
public final class SyncViewModel_Factory implements Factory<SyncViewModel> {
  private final Provider<ContentRepository> repositoryProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<CloudSyncService> cloudSyncServiceProvider;

  public SyncViewModel_Factory(Provider<ContentRepository> repositoryProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<CloudSyncService> cloudSyncServiceProvider) {
    this.repositoryProvider = repositoryProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.cloudSyncServiceProvider = cloudSyncServiceProvider;
  }

  @Override
  public SyncViewModel get() {
    // A new SyncViewModel is built on every call. The arguments follow the constructor's parameter
    // order.
    return newInstance(repositoryProvider.get(), appPreferencesProvider.get(), cloudSyncServiceProvider.get());
  }

  /**
   * Static entry point for building the factory from the three providers, without calling the
   * constructor directly.
   */
  public static SyncViewModel_Factory create(Provider<ContentRepository> repositoryProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<CloudSyncService> cloudSyncServiceProvider) {
    return new SyncViewModel_Factory(repositoryProvider, appPreferencesProvider, cloudSyncServiceProvider);
  }

  /**
   * Builds a view model from dependencies that are already resolved, without going through any
   * provider.
   */
  public static SyncViewModel newInstance(ContentRepository repository,
      AppPreferences appPreferences, CloudSyncService cloudSyncService) {
    return new SyncViewModel(repository, appPreferences, cloudSyncService);
  }
}
