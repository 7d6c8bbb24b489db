/*
 * Builds ProxyManager objects for injection from two providers, a Context and AppPreferences.
 * create() wraps the providers in a new factory. get() pulls one value from each provider and
 * passes them to newInstance(), which calls the ProxyManager constructor.
 */
package com.brivero.proplayer.data.proxy;

import android.content.Context;

import com.brivero.proplayer.data.local.AppPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The scope and qualifier annotations only record metadata, and this class keeps no instance, so
 * get() constructs a new ProxyManager on every call.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class ProxyManager_Factory implements Factory<ProxyManager> {
  private final Provider<Context> contextProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  public ProxyManager_Factory(Provider<Context> contextProvider,
      Provider<AppPreferences> appPreferencesProvider) {
    this.contextProvider = contextProvider;
    this.appPreferencesProvider = appPreferencesProvider;
  }

  @Override
  public ProxyManager get() {
    // Both providers are queried on each call, the Context first, following argument order.
    return newInstance(contextProvider.get(), appPreferencesProvider.get());
  }

  public static ProxyManager_Factory create(Provider<Context> contextProvider,
      Provider<AppPreferences> appPreferencesProvider) {
    return new ProxyManager_Factory(contextProvider, appPreferencesProvider);
  }

  public static ProxyManager newInstance(Context context, AppPreferences appPreferences) {
    return new ProxyManager(context, appPreferences);
  }
}
