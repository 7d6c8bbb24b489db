/*
 * Builds an EpgGuideViewModel from a content repository, an EPG cache, a dynamic API service and
 * an application Context. Each of the four is pulled from its own Provider at the moment get is
 * called. create only wraps the four providers, while newInstance holds the single constructor
 * call that get also uses, so a change to the view model's constructor is made in one place here.
 * The QualifierMetadata entry ties the Context dependency to the application-context qualifier.
 */
package com.brivero.proplayer.ui.epg;

import android.content.Context;

import com.brivero.proplayer.data.api.DynamicApiService;
import com.brivero.proplayer.data.cache.EpgCache;
import com.brivero.proplayer.data.repository.ContentRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class EpgGuideViewModel_Factory implements Factory<EpgGuideViewModel> {
  private final Provider<ContentRepository> repositoryProvider;

  private final Provider<EpgCache> epgCacheProvider;

  private final Provider<DynamicApiService> dynamicApiServiceProvider;

  private final Provider<Context> appContextProvider;

  public EpgGuideViewModel_Factory(Provider<ContentRepository> repositoryProvider,
      Provider<EpgCache> epgCacheProvider, Provider<DynamicApiService> dynamicApiServiceProvider,
      Provider<Context> appContextProvider) {
    this.repositoryProvider = repositoryProvider;
    this.epgCacheProvider = epgCacheProvider;
    this.dynamicApiServiceProvider = dynamicApiServiceProvider;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public EpgGuideViewModel get() {
    // Each call asks every provider in argument order and returns a new view model. Whether the
    // dependencies themselves are shared depends on the providers' own scope.
    return newInstance(repositoryProvider.get(), epgCacheProvider.get(), dynamicApiServiceProvider.get(), appContextProvider.get());
  }

  public static EpgGuideViewModel_Factory create(Provider<ContentRepository> repositoryProvider,
      Provider<EpgCache> epgCacheProvider, Provider<DynamicApiService> dynamicApiServiceProvider,
      Provider<Context> appContextProvider) {
    return new EpgGuideViewModel_Factory(repositoryProvider, epgCacheProvider, dynamicApiServiceProvider, appContextProvider);
  }

  public static EpgGuideViewModel newInstance(ContentRepository repository, EpgCache epgCache,
      DynamicApiService dynamicApiService, Context appContext) {
    return new EpgGuideViewModel(repository, epgCache, dynamicApiService, appContext);
  }
}
