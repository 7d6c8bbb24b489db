/*
 * Supplies EmulatorReportService by gathering an application Context, a PanelApi and
 * AppPreferences from providers and passing them to
 * SecurityModule.INSTANCE.provideEmulatorReportService. Because PanelApi comes through the
 * Retrofit chain in NetworkModule, obtaining this service can also cause the HTTP client and
 * Retrofit to be built.
 */
package com.brivero.proplayer.di;

import android.content.Context;
import com.brivero.proplayer.data.api.PanelApi;
import com.brivero.proplayer.data.local.AppPreferences;
import com.brivero.proplayer.data.security.EmulatorReportService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class SecurityModule_ProvideEmulatorReportServiceFactory implements Factory<EmulatorReportService> {
  private final Provider<Context> contextProvider;

  private final Provider<PanelApi> panelApiProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  public SecurityModule_ProvideEmulatorReportServiceFactory(Provider<Context> contextProvider, Provider<PanelApi> panelApiProvider, Provider<AppPreferences> appPreferencesProvider) {
    this.contextProvider = contextProvider;
    this.panelApiProvider = panelApiProvider;
    this.appPreferencesProvider = appPreferencesProvider;
  }

  @Override
  public EmulatorReportService get() {
    // Arguments are evaluated left to right, so the context is fetched first, then the PanelApi,
    // then the preferences; if one provider throws, the later ones are never asked.
    return provideEmulatorReportService(contextProvider.get(), panelApiProvider.get(), appPreferencesProvider.get());
  }

  // Only stores the three providers; nothing is resolved until get() runs.
  public static SecurityModule_ProvideEmulatorReportServiceFactory create(Provider<Context> contextProvider, Provider<PanelApi> panelApiProvider, Provider<AppPreferences> appPreferencesProvider) {
    return new SecurityModule_ProvideEmulatorReportServiceFactory(contextProvider, panelApiProvider, appPreferencesProvider);
  }

  public static EmulatorReportService provideEmulatorReportService(Context context, PanelApi panelApi, AppPreferences appPreferences) {
    // A null service from the module method fails with a NullPointerException at this point.
    return Preconditions.checkNotNullFromProvides(SecurityModule.INSTANCE.provideEmulatorReportService(context, panelApi, appPreferences));
  }
}
