/*
 * Supplies CloudSyncService objects to Dagger: get() reads one AppPreferences from the stored
 * provider and passes it to newInstance, which runs the constructor, while create() wraps a
 * provider in a new factory.
 */
package com.brivero.proplayer.data.sync;

import com.brivero.proplayer.data.local.AppPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class CloudSyncService_Factory implements Factory<CloudSyncService> {
  private final Provider<AppPreferences> appPreferencesProvider;

  public CloudSyncService_Factory(Provider<AppPreferences> appPreferencesProvider) {
    this.appPreferencesProvider = appPreferencesProvider;
  }

  @Override
  public CloudSyncService get() {
    // Asks the provider on every call and builds a new service each time; any single-instance
    // reuse for the Singleton scope has to come from whatever holds this factory.
    return newInstance(appPreferencesProvider.get());
  }

  public static CloudSyncService_Factory create(Provider<AppPreferences> appPreferencesProvider) {
    return new CloudSyncService_Factory(appPreferencesProvider);
  }

  public static CloudSyncService newInstance(AppPreferences appPreferences) {
    return new CloudSyncService(appPreferences);
  }
}
