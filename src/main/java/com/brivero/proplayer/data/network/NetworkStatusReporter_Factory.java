/*
 * Supplies NetworkStatusReporter objects for Dagger. create takes providers for a Context, a
 * PanelApi and AppPreferences, which are resolved only inside get(). get() hands the results to
 * the constructor via newInstance in that order. Each get() builds a separate reporter, and the
 * singleton scope appears only as metadata.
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
public final class NetworkStatusReporter_Factory implements Factory<NetworkStatusReporter> {
  private final Provider<Context> contextProvider;

  private final Provider<PanelApi> panelApiProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  public NetworkStatusReporter_Factory(Provider<Context> contextProvider,
      Provider<PanelApi> panelApiProvider, Provider<AppPreferences> appPreferencesProvider) {
    this.contextProvider = contextProvider;
    this.panelApiProvider = panelApiProvider;
    this.appPreferencesProvider = appPreferencesProvider;
  }

  @Override
  public NetworkStatusReporter get() {
    // Java evaluates these calls left to right, so an exception from the Context or PanelApi
    // provider means the later providers are never asked.
    return newInstance(contextProvider.get(), panelApiProvider.get(), appPreferencesProvider.get());
  }

  public static NetworkStatusReporter_Factory create(Provider<Context> contextProvider,
      Provider<PanelApi> panelApiProvider, Provider<AppPreferences> appPreferencesProvider) {
    return new NetworkStatusReporter_Factory(contextProvider, panelApiProvider, appPreferencesProvider);
  }

  public static NetworkStatusReporter newInstance(Context context, PanelApi panelApi,
      AppPreferences appPreferences) {
    return new NetworkStatusReporter(context, panelApi, appPreferences);
  }
}
