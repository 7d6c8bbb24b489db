/*
 * Dagger factory that builds MultiScreenViewModel from five providers. get() calls get() on each
 * provider and hands the results to newInstance, which calls the view-model constructor directly.
 * create() is a static wrapper around the factory constructor. The Context parameter is the one
 * marked with the ApplicationContext qualifier.
 */
package com.brivero.proplayer.ui.multiscreen;

import android.content.Context;

import com.brivero.proplayer.data.api.DynamicApiService;
import com.brivero.proplayer.data.cache.ContentCache;
import com.brivero.proplayer.data.local.AppPreferences;
import com.brivero.proplayer.data.repository.ContentRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata(value={"dagger.hilt.android.qualifiers.ApplicationContext"})
@ScopeMetadata
public final class MultiScreenViewModel_Factory
implements Factory<MultiScreenViewModel> {
    // The fields are declared in a different order from the constructor parameters. The order
    // newInstance and get() follow is Context, ContentRepository, ContentCache, AppPreferences,
    // DynamicApiService.
    private final Provider<Context> appContextProvider;
    private final Provider<ContentCache> contentCacheProvider;
    private final Provider<ContentRepository> contentRepositoryProvider;
    private final Provider<DynamicApiService> dynamicApiServiceProvider;
    private final Provider<AppPreferences> appPreferencesProvider;

    public MultiScreenViewModel_Factory(Provider<Context> provider, Provider<ContentRepository> provider2, Provider<ContentCache> provider3, Provider<AppPreferences> provider4, Provider<DynamicApiService> provider5) {
        this.appContextProvider = provider;
        this.contentRepositoryProvider = provider2;
        this.contentCacheProvider = provider3;
        this.appPreferencesProvider = provider4;
        this.dynamicApiServiceProvider = provider5;
    }

    public static MultiScreenViewModel_Factory create(Provider<Context> provider, Provider<ContentRepository> provider2, Provider<ContentCache> provider3, Provider<AppPreferences> provider4, Provider<DynamicApiService> provider5) {
        return new MultiScreenViewModel_Factory(provider, provider2, provider3, provider4, provider5);
    }

    // Skips the providers entirely, so the caller must supply all five dependencies.
    public static MultiScreenViewModel newInstance(Context context, ContentRepository contentRepository, ContentCache contentCache, AppPreferences appPreferences, DynamicApiService dynamicApiService) {
        return new MultiScreenViewModel(context, contentRepository, contentCache, appPreferences, dynamicApiService);
    }

    @Override
    public MultiScreenViewModel get() {
        // Each call builds a new MultiScreenViewModel; this factory keeps no instance.
        return MultiScreenViewModel_Factory.newInstance(this.appContextProvider.get(), this.contentRepositoryProvider.get(), this.contentCacheProvider.get(), this.appPreferencesProvider.get(), this.dynamicApiServiceProvider.get());
    }
}
