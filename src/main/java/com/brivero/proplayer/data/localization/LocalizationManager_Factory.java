/*
 * Supplies LocalizationManager objects for Dagger. create keeps a Context provider and an
 * AppPreferences provider, and each get() resolves both and passes them in that order to the
 * LocalizationManager constructor through newInstance.
 */
package com.brivero.proplayer.data.localization;

import android.content.Context;

import com.brivero.proplayer.data.local.AppPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class LocalizationManager_Factory implements Factory<LocalizationManager> {
  private final Provider<Context> contextProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  public LocalizationManager_Factory(Provider<Context> contextProvider,
      Provider<AppPreferences> appPreferencesProvider) {
    this.contextProvider = contextProvider;
    this.appPreferencesProvider = appPreferencesProvider;
  }

  @Override
  public LocalizationManager get() {
    // Arguments are evaluated left to right, so the Context is fetched before the preferences.
    // Each call builds a new manager.
    return newInstance(contextProvider.get(), appPreferencesProvider.get());
  }

  public static LocalizationManager_Factory create(Provider<Context> contextProvider,
      Provider<AppPreferences> appPreferencesProvider) {
    return new LocalizationManager_Factory(contextProvider, appPreferencesProvider);
  }

  public static LocalizationManager newInstance(Context context, AppPreferences appPreferences) {
    return new LocalizationManager(context, appPreferences);
  }
}
