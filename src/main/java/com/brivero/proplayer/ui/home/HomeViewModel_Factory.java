/*
 * Builds HomeViewModel instances for Dagger from eight providers, one for each constructor
 * dependency. get() asks each provider for a value at call time, in constructor order, and hands
 * the values to newInstance, so every call builds a new view model. create() wraps a set of
 * providers in a new factory. newInstance takes already-built dependencies and skips the providers
 * entirely.
 */
package com.brivero.proplayer.ui.home;

import com.brivero.proplayer.data.api.DynamicApiService;
import com.brivero.proplayer.data.api.TmdbApiService;
import com.brivero.proplayer.data.local.AppPreferences;
import com.brivero.proplayer.data.repository.ContentRepository;
import com.brivero.proplayer.data.repository.PanelRepository;
import com.brivero.proplayer.data.service.NotificationService;
import com.brivero.proplayer.data.sync.CloudSyncService;
import com.brivero.proplayer.data.update.AppUpdateManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  /**
   * The providers are held rather than their values, so nothing is resolved until get() runs.
   */
  private final Provider<ContentRepository> repositoryProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<NotificationService> notificationServiceProvider;

  private final Provider<CloudSyncService> cloudSyncServiceProvider;

  private final Provider<AppUpdateManager> appUpdateManagerProvider;

  private final Provider<PanelRepository> panelRepositoryProvider;

  private final Provider<DynamicApiService> dynamicApiServiceProvider;

  private final Provider<TmdbApiService> tmdbApiServiceProvider;

  /**
   * The parameter order matches HomeViewModel's constructor, and the two must change together.
   */
  public HomeViewModel_Factory(Provider<ContentRepository> repositoryProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<NotificationService> notificationServiceProvider,
      Provider<CloudSyncService> cloudSyncServiceProvider,
      Provider<AppUpdateManager> appUpdateManagerProvider,
      Provider<PanelRepository> panelRepositoryProvider,
      Provider<DynamicApiService> dynamicApiServiceProvider,
      Provider<TmdbApiService> tmdbApiServiceProvider) {
    this.repositoryProvider = repositoryProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.notificationServiceProvider = notificationServiceProvider;
    this.cloudSyncServiceProvider = cloudSyncServiceProvider;
    this.appUpdateManagerProvider = appUpdateManagerProvider;
    this.panelRepositoryProvider = panelRepositoryProvider;
    this.dynamicApiServiceProvider = dynamicApiServiceProvider;
    this.tmdbApiServiceProvider = tmdbApiServiceProvider;
  }

  @Override
  public HomeViewModel get() {
    // Each call constructs a new HomeViewModel. Providers are queried left to right, so a provider
    // that throws stops construction before the later ones are asked.
    return newInstance(repositoryProvider.get(), appPreferencesProvider.get(), notificationServiceProvider.get(), cloudSyncServiceProvider.get(), appUpdateManagerProvider.get(), panelRepositoryProvider.get(), dynamicApiServiceProvider.get(), tmdbApiServiceProvider.get());
  }

  /**
   * This builds a new factory on every call, with no caching, and is equivalent to calling the
   * constructor directly.
   */
  public static HomeViewModel_Factory create(
      Provider<ContentRepository> repositoryProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<NotificationService> notificationServiceProvider,
      Provider<CloudSyncService> cloudSyncServiceProvider,
      Provider<AppUpdateManager> appUpdateManagerProvider,
      Provider<PanelRepository> panelRepositoryProvider,
      Provider<DynamicApiService> dynamicApiServiceProvider,
      Provider<TmdbApiService> tmdbApiServiceProvider) {
    return new HomeViewModel_Factory(repositoryProvider, appPreferencesProvider, notificationServiceProvider, cloudSyncServiceProvider, appUpdateManagerProvider, panelRepositoryProvider, dynamicApiServiceProvider, tmdbApiServiceProvider);
  }

  /**
   * Callers pass the eight dependencies directly, in the same order that get() resolves them.
   */
  public static HomeViewModel newInstance(ContentRepository repository,
      AppPreferences appPreferences, NotificationService notificationService,
      CloudSyncService cloudSyncService, AppUpdateManager appUpdateManager,
      PanelRepository panelRepository, DynamicApiService dynamicApiService,
      TmdbApiService tmdbApiService) {
    return new HomeViewModel(repository, appPreferences, notificationService, cloudSyncService, appUpdateManager, panelRepository, dynamicApiService, tmdbApiService);
  }
}
