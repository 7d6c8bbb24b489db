/*
 * Assembles PanelRepository instances for injection from five providers: a Context, the panel API,
 * app preferences, the dynamic API service and a network status reporter. The constructor and
 * create() only keep the providers, so nothing is resolved until get(). Each get() reads every
 * provider once and passes the values, in constructor order, through newInstance() to the
 * PanelRepository constructor.
 */
package com.brivero.proplayer.data.repository;

import android.content.Context;

import com.brivero.proplayer.data.api.DynamicApiService;
import com.brivero.proplayer.data.api.PanelApi;
import com.brivero.proplayer.data.local.AppPreferences;
import com.brivero.proplayer.data.network.NetworkStatusReporter;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The ApplicationContext qualifier and the Singleton scope are recorded here only as metadata.
 * Each get() still builds a new repository.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class PanelRepository_Factory implements Factory<PanelRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<PanelApi> panelApiProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<DynamicApiService> dynamicApiServiceProvider;

  private final Provider<NetworkStatusReporter> networkStatusReporterProvider;

  public PanelRepository_Factory(Provider<Context> contextProvider,
      Provider<PanelApi> panelApiProvider, Provider<AppPreferences> appPreferencesProvider,
      Provider<DynamicApiService> dynamicApiServiceProvider,
      Provider<NetworkStatusReporter> networkStatusReporterProvider) {
    this.contextProvider = contextProvider;
    this.panelApiProvider = panelApiProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.dynamicApiServiceProvider = dynamicApiServiceProvider;
    this.networkStatusReporterProvider = networkStatusReporterProvider;
  }

  @Override
  public PanelRepository get() {
    // Arguments evaluate left to right, so the Context provider is queried first and the network
    // status reporter last. An exception from any provider aborts before the constructor runs.
    return newInstance(contextProvider.get(), panelApiProvider.get(), appPreferencesProvider.get(), dynamicApiServiceProvider.get(), networkStatusReporterProvider.get());
  }

  public static PanelRepository_Factory create(Provider<Context> contextProvider,
      Provider<PanelApi> panelApiProvider, Provider<AppPreferences> appPreferencesProvider,
      Provider<DynamicApiService> dynamicApiServiceProvider,
      Provider<NetworkStatusReporter> networkStatusReporterProvider) {
    return new PanelRepository_Factory(contextProvider, panelApiProvider, appPreferencesProvider, dynamicApiServiceProvider, networkStatusReporterProvider);
  }

  /**
   * Public and static, so a repository can be built from ready values without going through any
   * providers.
   */
  public static PanelRepository newInstance(Context context, PanelApi panelApi,
      AppPreferences appPreferences, DynamicApiService dynamicApiService,
      NetworkStatusReporter networkStatusReporter) {
    return new PanelRepository(context, panelApi, appPreferences, dynamicApiService, networkStatusReporter);
  }
}
