/*
 * Dagger factory that builds ProfileSelectionViewModel from two providers. create only stores the
 * providers, and get pulls a repository and the preferences from them and passes both to
 * newInstance, which calls the constructor directly.
 */
package com.brivero.proplayer.ui.profiles;

import com.brivero.proplayer.data.local.AppPreferences;
import com.brivero.proplayer.data.profiles.ProfilesRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ProfileSelectionViewModel_Factory implements Factory<ProfileSelectionViewModel> {
  private final Provider<ProfilesRepository> profilesRepositoryProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  public ProfileSelectionViewModel_Factory(
      Provider<ProfilesRepository> profilesRepositoryProvider,
      Provider<AppPreferences> appPreferencesProvider) {
    this.profilesRepositoryProvider = profilesRepositoryProvider;
    this.appPreferencesProvider = appPreferencesProvider;
  }

  @Override
  public ProfileSelectionViewModel get() {
    // Each call asks both providers again and returns a new view model. Whether the same
    // repository instance comes back depends on how those providers are scoped.
    return newInstance(profilesRepositoryProvider.get(), appPreferencesProvider.get());
  }

  public static ProfileSelectionViewModel_Factory create(
      Provider<ProfilesRepository> profilesRepositoryProvider,
      Provider<AppPreferences> appPreferencesProvider) {
    return new ProfileSelectionViewModel_Factory(profilesRepositoryProvider, appPreferencesProvider);
  }

  public static ProfileSelectionViewModel newInstance(ProfilesRepository profilesRepository,
      AppPreferences appPreferences) {
    // Static, so it can be called without a factory instance, taking plain values rather than
    // providers.
    return new ProfileSelectionViewModel(profilesRepository, appPreferences);
  }
}
