/*
 * Dagger factory producing ContentRequestsViewModel from preferences and a content cache. create
 * stores the two providers, and get reads one value from each and passes them to newInstance, so
 * every get returns a new view model.
 */
package com.brivero.proplayer.ui.requests;

import com.brivero.proplayer.data.cache.ContentCache;
import com.brivero.proplayer.data.local.AppPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ContentRequestsViewModel_Factory implements Factory<ContentRequestsViewModel> {
  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<ContentCache> contentCacheProvider;

  public ContentRequestsViewModel_Factory(Provider<AppPreferences> appPreferencesProvider,
      Provider<ContentCache> contentCacheProvider) {
    this.appPreferencesProvider = appPreferencesProvider;
    this.contentCacheProvider = contentCacheProvider;
  }

  @Override
  public ContentRequestsViewModel get() {
    // Preferences come first and the cache second, matching the constructor's parameter order.
    return newInstance(appPreferencesProvider.get(), contentCacheProvider.get());
  }

  public static ContentRequestsViewModel_Factory create(
      Provider<AppPreferences> appPreferencesProvider,
      Provider<ContentCache> contentCacheProvider) {
    return new ContentRequestsViewModel_Factory(appPreferencesProvider, contentCacheProvider);
  }

  public static ContentRequestsViewModel newInstance(AppPreferences appPreferences,
      ContentCache contentCache) {
    // Static, so callers can build the view model from plain instances without a factory or
    // providers.
    return new ContentRequestsViewModel(appPreferences, contentCache);
  }
}
