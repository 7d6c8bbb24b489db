package com.brivero.proplayer.ui.login;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Holds the two modules Hilt needs to supply LoginViewModel through its view model map.
 */
@OriginatingElement(topLevelClass = LoginViewModel.class)
public final class LoginViewModel_HiltModules {
  /**
   * Provides the {@link LoginViewModel} to the key set of {@link HiltViewModelMap}. Note that
   * actually providing the {@link ViewModel} is done by the {@link BindsModule}. This only provides
   * the key to the map.
   */
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(LoginViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value has no meaning beyond marking LoginViewModel's key as present in the key set.
      return true;
    }
  }

  /**
   * Binds {@link LoginViewModel} into {@link HiltViewModelMap}.
   */
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(LoginViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(LoginViewModel viewModel);
  }

  /**
   * Only a holder for the nested modules; never instantiated.
   */
  private LoginViewModel_HiltModules() {
  }
}
