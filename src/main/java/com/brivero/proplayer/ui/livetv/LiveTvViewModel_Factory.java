/*
 * Dagger factory that builds LiveTvViewModel from eight dependency providers. get() asks each
 * provider for its value in constructor-argument order and passes them to newInstance, which calls
 * the LiveTvViewModel constructor; create() is the static entry point that wraps the providers. No
 * instance is cached here, so every get() call yields a new view model.
 */
package com.brivero.proplayer.ui.livetv;

import android.content.Context;

import com.brivero.proplayer.data.api.DynamicApiService;
import com.brivero.proplayer.data.cache.ContentCache;
import com.brivero.proplayer.data.cache.EpgCache;
import com.brivero.proplayer.data.local.AppPreferences;
import com.brivero.proplayer.data.repository.ContentRepository;
import com.brivero.proplayer.data.service.ErrorReportService;
import com.brivero.proplayer.data.sync.CloudSyncService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * QualifierMetadata records that the Context dependency carries the application-context qualifier,
 * and the empty ScopeMetadata records no scope, in line with each get() building a fresh instance.
 */
@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata
public final class LiveTvViewModel_Factory implements Factory<LiveTvViewModel> {
  private final Provider<ContentRepository> repositoryProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<ContentCache> contentCacheProvider;

  private final Provider<EpgCache> persistentEpgCacheProvider;

  private final Provider<ErrorReportService> errorReportServiceProvider;

  private final Provider<CloudSyncService> cloudSyncServiceProvider;

  private final Provider<DynamicApiService> dynamicApiServiceProvider;

  /**
   * The only Context dependency, and so the one the qualifier above applies to; it is the last
   * constructor argument.
   */
  private final Provider<Context> appContextProvider;

  public LiveTvViewModel_Factory(Provider<ContentRepository> repositoryProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<ContentCache> contentCacheProvider,
      Provider<EpgCache> persistentEpgCacheProvider,
      Provider<ErrorReportService> errorReportServiceProvider,
      Provider<CloudSyncService> cloudSyncServiceProvider,
      Provider<DynamicApiService> dynamicApiServiceProvider,
      Provider<Context> appContextProvider) {
    this.repositoryProvider = repositoryProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.contentCacheProvider = contentCacheProvider;
    this.persistentEpgCacheProvider = persistentEpgCacheProvider;
    this.errorReportServiceProvider = errorReportServiceProvider;
    this.cloudSyncServiceProvider = cloudSyncServiceProvider;
    this.dynamicApiServiceProvider = dynamicApiServiceProvider;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public LiveTvViewModel get() {
    // Each call invokes get() once on every provider, so any work a provider does per get() is
    // repeated for every new view model; the argument order must match newInstance exactly.
    return newInstance(repositoryProvider.get(), appPreferencesProvider.get(), contentCacheProvider.get(), persistentEpgCacheProvider.get(), errorReportServiceProvider.get(), cloudSyncServiceProvider.get(), dynamicApiServiceProvider.get(), appContextProvider.get());
  }

  /**
   * Takes the providers in the same order as the constructor and forwards them unchanged into a
   * new factory.
   */
  public static LiveTvViewModel_Factory create(Provider<ContentRepository> repositoryProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<ContentCache> contentCacheProvider,
      Provider<EpgCache> persistentEpgCacheProvider,
      Provider<ErrorReportService> errorReportServiceProvider,
      Provider<CloudSyncService> cloudSyncServiceProvider,
      Provider<DynamicApiService> dynamicApiServiceProvider,
      Provider<Context> appContextProvider) {
    return new LiveTvViewModel_Factory(repositoryProvider, appPreferencesProvider, contentCacheProvider, persistentEpgCacheProvider, errorReportServiceProvider, cloudSyncServiceProvider, dynamicApiServiceProvider, appContextProvider);
  }

  /**
   * Builds the view model directly from already-resolved dependencies without touching any
   * provider; this is the single place that fixes the order of constructor arguments.
   */
  public static LiveTvViewModel newInstance(ContentRepository repository,
      AppPreferences appPreferences, ContentCache contentCache, EpgCache persistentEpgCache,
      ErrorReportService errorReportService, CloudSyncService cloudSyncService,
      DynamicApiService dynamicApiService, Context appContext) {
    return new LiveTvViewModel(repository, appPreferences, contentCache, persistentEpgCache, errorReportService, cloudSyncService, dynamicApiService, appContext);
  }
}
