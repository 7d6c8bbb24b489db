/*
 * Registers EpgGuideViewModel with Hilt in two parts. BindsModule, installed in
 * ViewModelComponent, enters the view model into the Hilt view-model map under its class key.
 * KeyModule, installed in ActivityRetainedComponent, adds the same class key to the key set. The
 * outer class has no instances.
 */
package com.brivero.proplayer.ui.epg;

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
    topLevelClass = EpgGuideViewModel.class
)
public final class EpgGuideViewModel_HiltModules {
  private EpgGuideViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(EpgGuideViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(EpgGuideViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(EpgGuideViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is a fixed true; providing it is what places the class key in the set.
      return true;
    }
  }
}
