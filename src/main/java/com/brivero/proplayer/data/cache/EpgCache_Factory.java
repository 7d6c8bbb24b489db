/*
 * Supplies EpgCache objects for Dagger, passing the Context from its provider to the EpgCache
 * constructor each time get() is called.
 */
package com.brivero.proplayer.data.cache;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class EpgCache_Factory implements Factory<EpgCache> {
  private final Provider<Context> contextProvider;

  public EpgCache_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public EpgCache get() {
    return newInstance(contextProvider.get());
  }

  public static EpgCache_Factory create(Provider<Context> contextProvider) {
    return new EpgCache_Factory(contextProvider);
  }

  /**
   * Bypasses the provider when a Context is already at hand.
   */
  public static EpgCache newInstance(Context context) {
    return new EpgCache(context);
  }
}
