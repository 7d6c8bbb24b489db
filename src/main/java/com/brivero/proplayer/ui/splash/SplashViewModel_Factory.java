/*
 * Dagger factory that builds a SplashViewModel from three providers. create wraps the providers in
 * a factory, and get asks each provider for its value and hands the values to newInstance.
 * newInstance calls the constructor directly, so it can also be used without providers.
 */
package com.brivero.proplayer.ui.splash;

import com.brivero.proplayer.data.local.AppPreferences;
import com.brivero.proplayer.data.repository.ContentRepository;
import com.brivero.proplayer.data.repository.PanelRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SplashViewModel_Factory implements Factory<SplashViewModel> {
  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<PanelRepository> panelRepositoryProvider;

  private final Provider<ContentRepository> contentRepositoryProvider;

  public SplashViewModel_Factory(Provider<AppPreferences> appPreferencesProvider,
      Provider<PanelRepository> panelRepositoryProvider,
      Provider<ContentRepository> contentRepositoryProvider) {
    this.appPreferencesProvider = appPreferencesProvider;
    this.panelRepositoryProvider = panelRepositoryProvider;
    this.contentRepositoryProvider = contentRepositoryProvider;
  }

  @Override
  public SplashViewModel get() {
    // Builds a new SplashViewModel on every call. The providers are queried in constructor order:
    // preferences, then panel repository, then content repository. An exception from any of them
    // propagates out of get.
    return newInstance(appPreferencesProvider.get(), panelRepositoryProvider.get(), contentRepositoryProvider.get());
  }

  public static SplashViewModel_Factory create(
      Provider<AppPreferences> appPreferencesProvider,
      Provider<PanelRepository> panelRepositoryProvider,
      Provider<ContentRepository> contentRepositoryProvider) {
    return new SplashViewModel_Factory(appPreferencesProvider, panelRepositoryProvider, contentRepositoryProvider);
  }

  public static SplashViewModel newInstance(AppPreferences appPreferences,
      PanelRepository panelRepository, ContentRepository contentRepository) {
    return new SplashViewModel(appPreferences, panelRepository, contentRepository);
  }
}
