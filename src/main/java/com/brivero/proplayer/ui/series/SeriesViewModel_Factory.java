/*
 * Builds SeriesViewModel instances for dependency injection from four providers: content
 * repository, app preferences, cloud sync service and dynamic API service. create wraps the
 * providers once. Each get call asks every provider for an instance and passes them in that order
 * to newInstance, which calls the constructor positionally, so the argument order must match.
 */
package com.brivero.proplayer.ui.series;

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
public final class SeriesViewModel_Factory implements Factory<SeriesViewModel> {
  /**
   * Providers are stored rather than resolved, so no dependency is obtained until get runs.
   */
  private final Provider<ContentRepository> repositoryProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<CloudSyncService> cloudSyncServiceProvider;

  private final Provider<DynamicApiService> dynamicApiServiceProvider;

  public SeriesViewModel_Factory(Provider<ContentRepository> repositoryProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<CloudSyncService> cloudSyncServiceProvider,
      Provider<DynamicApiService> dynamicApiServiceProvider) {
    this.repositoryProvider = repositoryProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.cloudSyncServiceProvider = cloudSyncServiceProvider;
    this.dynamicApiServiceProvider = dynamicApiServiceProvider;
  }

  @Override
  public SeriesViewModel get() {
    // Each call resolves all four providers in argument order and constructs a new view model.
    // Whether the dependencies themselves are shared depends on their own bindings.
    return newInstance(repositoryProvider.get(), appPreferencesProvider.get(), cloudSyncServiceProvider.get(), dynamicApiServiceProvider.get());
  }

  public static SeriesViewModel_Factory create(Provider<ContentRepository> repositoryProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<CloudSyncService> cloudSyncServiceProvider,
      Provider<DynamicApiService> dynamicApiServiceProvider) {
    return new SeriesViewModel_Factory(repositoryProvider, appPreferencesProvider, cloudSyncServiceProvider, dynamicApiServiceProvider);
  }

  /**
   * Constructs the view model directly, without providers. get uses it, and other code can call it
   * when the four dependencies are already at hand.
   */
  public static SeriesViewModel newInstance(ContentRepository repository,
      AppPreferences appPreferences, CloudSyncService cloudSyncService,
      DynamicApiService dynamicApiService) {
    return new SeriesViewModel(repository, appPreferences, cloudSyncService, dynamicApiService);
  }
}
