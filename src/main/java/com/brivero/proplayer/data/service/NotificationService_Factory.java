/*
 * Creates NotificationService objects for injection from a Context provider and an AppPreferences
 * provider. create() wraps both providers in a new factory. Each get() queries them once, the
 * Context first, and builds the service through newInstance().
 */
package com.brivero.proplayer.data.service;

import android.content.Context;

import com.brivero.proplayer.data.local.AppPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The scope and the ApplicationContext qualifier are metadata only. This factory stores no
 * instance, so each get() returns a fresh NotificationService.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class NotificationService_Factory implements Factory<NotificationService> {
  private final Provider<Context> contextProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  public NotificationService_Factory(Provider<Context> contextProvider,
      Provider<AppPreferences> appPreferencesProvider) {
    this.contextProvider = contextProvider;
    this.appPreferencesProvider = appPreferencesProvider;
  }

  @Override
  public NotificationService get() {
    return newInstance(contextProvider.get(), appPreferencesProvider.get());
  }

  public static NotificationService_Factory create(Provider<Context> contextProvider,
      Provider<AppPreferences> appPreferencesProvider) {
    return new NotificationService_Factory(contextProvider, appPreferencesProvider);
  }

  /**
   * Builds the service from values already in hand, without touching any provider.
   */
  public static NotificationService newInstance(Context context, AppPreferences appPreferences) {
    return new NotificationService(context, appPreferences);
  }
}
