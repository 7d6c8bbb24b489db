/*
 * Registers ProfileSelectionViewModel with Hilt's view model lookup through two Dagger modules.
 * BindsModule, installed in the view model component, puts the injected instance into a map keyed
 * by the class. KeyModule, installed in the activity-retained component, adds the same class key
 * to a key set.
 */
package com.brivero.proplayer.ui.profiles;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@OriginatingElement(
    topLevelClass = ProfileSelectionViewModel.class
)
public final class ProfileSelectionViewModel_HiltModules {

  private ProfileSelectionViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ProfileSelectionViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ProfileSelectionViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ProfileSelectionViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is constant, so the entry itself is what records the class.
      return true;
    }
  }
}
