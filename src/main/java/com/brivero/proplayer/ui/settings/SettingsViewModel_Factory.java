/*
 * Supplies SettingsViewModel instances to Dagger. The constructor keeps eight providers, get pulls
 * one value from each and passes them to newInstance, and the static create method is the entry
 * point that wires the providers in. Because get queries every provider on each call, each call
 * builds a new SettingsViewModel and the providers alone decide whether its dependencies are
 * shared. The ApplicationContext qualifier listed in the annotations is the only qualifier, and
 * Context is the only dependency of that kind.
 */
package com.brivero.proplayer.ui.settings;

import android.content.Context;

import com.brivero.proplayer.data.api.PanelApi;
import com.brivero.proplayer.data.diagnostics.DiagnosticService;
import com.brivero.proplayer.data.local.AppPreferences;
import com.brivero.proplayer.data.proxy.ProxyManager;
import com.brivero.proplayer.data.repository.ContentRepository;
import com.brivero.proplayer.data.repository.PanelRepository;
import com.brivero.proplayer.data.update.AppUpdateManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<ContentRepository> repositoryProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<PanelRepository> panelRepositoryProvider;

  private final Provider<AppUpdateManager> updateManagerProvider;

  private final Provider<DiagnosticService> diagnosticServiceProvider;

  private final Provider<PanelApi> panelApiProvider;

  private final Provider<ProxyManager> proxyManagerProvider;

  private final Provider<Context> contextProvider;

  public SettingsViewModel_Factory(Provider<ContentRepository> repositoryProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<PanelRepository> panelRepositoryProvider,
      Provider<AppUpdateManager> updateManagerProvider,
      Provider<DiagnosticService> diagnosticServiceProvider, Provider<PanelApi> panelApiProvider,
      Provider<ProxyManager> proxyManagerProvider, Provider<Context> contextProvider) {
    this.repositoryProvider = repositoryProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.panelRepositoryProvider = panelRepositoryProvider;
    this.updateManagerProvider = updateManagerProvider;
    this.diagnosticServiceProvider = diagnosticServiceProvider;
    this.panelApiProvider = panelApiProvider;
    this.proxyManagerProvider = proxyManagerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public SettingsViewModel get() {
    return newInstance(repositoryProvider.get(), appPreferencesProvider.get(), panelRepositoryProvider.get(), updateManagerProvider.get(), diagnosticServiceProvider.get(), panelApiProvider.get(), proxyManagerProvider.get(), contextProvider.get());
  }

  /**
   * Only wraps the providers; nothing is resolved until get is called, so creating the factory
   * does not touch any dependency.
   */
  public static SettingsViewModel_Factory create(
      Provider<ContentRepository> repositoryProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<PanelRepository> panelRepositoryProvider,
      Provider<AppUpdateManager> updateManagerProvider,
      Provider<DiagnosticService> diagnosticServiceProvider, Provider<PanelApi> panelApiProvider,
      Provider<ProxyManager> proxyManagerProvider, Provider<Context> contextProvider) {
    return new SettingsViewModel_Factory(repositoryProvider, appPreferencesProvider, panelRepositoryProvider, updateManagerProvider, diagnosticServiceProvider, panelApiProvider, proxyManagerProvider, contextProvider);
  }

  /**
   * Calls the constructor directly with values that are already resolved. Its argument order must
   * match the SettingsViewModel constructor, because get passes the provider values in this same
   * order.
   */
  public static SettingsViewModel newInstance(ContentRepository repository,
      AppPreferences appPreferences, PanelRepository panelRepository,
      AppUpdateManager updateManager, DiagnosticService diagnosticService, PanelApi panelApi,
      ProxyManager proxyManager, Context context) {
    return new SettingsViewModel(repository, appPreferences, panelRepository, updateManager, diagnosticService, panelApi, proxyManager, context);
  }
}
