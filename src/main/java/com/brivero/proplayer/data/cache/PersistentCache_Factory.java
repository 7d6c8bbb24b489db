/*
 * Supplies PersistentCache objects for Dagger. Each get() reads the Context provider and hands
 * that Context to the PersistentCache constructor through newInstance.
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
public final class PersistentCache_Factory implements Factory<PersistentCache> {
  private final Provider<Context> contextProvider;

  public PersistentCache_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PersistentCache get() {
    // Every call constructs a new PersistentCache, and no instance is stored in this factory.
    return newInstance(contextProvider.get());
  }

  public static PersistentCache_Factory create(Provider<Context> contextProvider) {
    return new PersistentCache_Factory(contextProvider);
  }

  public static PersistentCache newInstance(Context context) {
    return new PersistentCache(context);
  }
}
