/*
 * Supplies ContentCache objects for Dagger. create wraps a PersistentCache provider, and each
 * get() reads it and passes the result to the ContentCache constructor via newInstance.
 */
package com.brivero.proplayer.data.cache;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ContentCache_Factory implements Factory<ContentCache> {
  private final Provider<PersistentCache> persistentCacheProvider;

  public ContentCache_Factory(Provider<PersistentCache> persistentCacheProvider) {
    this.persistentCacheProvider = persistentCacheProvider;
  }

  @Override
  public ContentCache get() {
    // Each call builds a new ContentCache, and nothing here caches it despite the singleton scope
    // metadata.
    return newInstance(persistentCacheProvider.get());
  }

  public static ContentCache_Factory create(Provider<PersistentCache> persistentCacheProvider) {
    return new ContentCache_Factory(persistentCacheProvider);
  }

  /**
   * Builds a ContentCache directly, without going through a provider.
   */
  public static ContentCache newInstance(PersistentCache persistentCache) {
    return new ContentCache(persistentCache);
  }
}
