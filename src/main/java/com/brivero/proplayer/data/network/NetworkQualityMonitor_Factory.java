/*
 * Supplies NetworkQualityMonitor objects for Dagger. create stores providers for a Context, a
 * PanelApi and AppPreferences. get() resolves all three, and newInstance passes them to the
 * constructor in that order. No monitor is cached here, so each get() yields a new one even though
 * the class carries singleton scope metadata.
 */
package com.brivero.proplayer.data.network;

import android.content.Context;

import com.brivero.proplayer.data.api.PanelApi;
import com.brivero.proplayer.data.local.AppPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class NetworkQualityMonitor_Factory implements Factory<NetworkQualityMonitor> {
  private final Provider<Context> contextProvider;

  private final Provider<PanelApi> panelApiProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  public NetworkQualityMonitor_Factory(Provider<Context> contextProvider,
      Provider<PanelApi> panelApiProvider, Provider<AppPreferences> appPreferencesProvider) {
    this.contextProvider = contextProvider;
    this.panelApiProvider = panelApiProvider;
    this.appPreferencesProvider = appPreferencesProvider;
  }

  @Override
  public NetworkQualityMonitor get() {
    // Providers are queried left to right: Context, then PanelApi, then AppPreferences. A failure
    // in one stops the later ones from being asked.
    return newInstance(contextProvider.get(), panelApiProvider.get(), appPreferencesProvider.get());
  }

  public static NetworkQualityMonitor_Factory create(Provider<Context> contextProvider,
      Provider<PanelApi> panelApiProvider, Provider<AppPreferences> appPreferencesProvider) {
    return new NetworkQualityMonitor_Factory(contextProvider, panelApiProvider, appPreferencesProvider);
  }

  public static NetworkQualityMonitor newInstance(Context context, PanelApi panelApi,
      AppPreferences appPreferences) {
    return new NetworkQualityMonitor(context, panelApi, appPreferences);
  }
}
