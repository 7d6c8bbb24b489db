/*
 * Dagger factory that builds LoginViewModel from three providers. get pulls a value from each
 * provider, in the order content repository, panel repository, app preferences, and hands them to
 * the constructor through newInstance. create only wraps the providers, so nothing is resolved
 * until get runs, and each get call constructs a new view model.
 */
package com.brivero.proplayer.ui.login;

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
public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<ContentRepository> repositoryProvider;

  private final Provider<PanelRepository> panelRepositoryProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  public LoginViewModel_Factory(Provider<ContentRepository> repositoryProvider,
      Provider<PanelRepository> panelRepositoryProvider,
      Provider<AppPreferences> appPreferencesProvider) {
    this.repositoryProvider = repositoryProvider;
    this.panelRepositoryProvider = panelRepositoryProvider;
    this.appPreferencesProvider = appPreferencesProvider;
  }

  @Override
  public LoginViewModel get() {
    // The provider lookups happen here on every call, so any reuse of dependency instances is
    // decided by the providers themselves.
    return newInstance(repositoryProvider.get(), panelRepositoryProvider.get(), appPreferencesProvider.get());
  }

  public static LoginViewModel_Factory create(Provider<ContentRepository> repositoryProvider,
      Provider<PanelRepository> panelRepositoryProvider,
      Provider<AppPreferences> appPreferencesProvider) {
    return new LoginViewModel_Factory(repositoryProvider, panelRepositoryProvider, appPreferencesProvider);
  }

  /**
   * Static path for callers that already hold the three dependencies and do not need providers.
   */
  public static LoginViewModel newInstance(ContentRepository repository,
      PanelRepository panelRepository, AppPreferences appPreferences) {
    return new LoginViewModel(repository, panelRepository, appPreferences);
  }
}
