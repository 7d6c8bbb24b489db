/*
 * Holds the two Hilt modules that register LiveTvViewModel. BindsModule adds it to the ViewModel
 * map of the view model component under its class key, and KeyModule adds a true entry under the
 * same key to the key set installed at activity-retained level.
 */
package com.brivero.proplayer.ui.livetv;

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

@OriginatingElement(
    topLevelClass = LiveTvViewModel.class
)
public final class LiveTvViewModel_HiltModules {

  @Module
  @InstallIn(ViewModelComponent.class)
  public static abstract class BindsModule {
    /**
     * Private constructors here and below keep these holder classes from being instantiated;
     * Dagger uses only their annotated members.
     */
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(
        LiveTvViewModel.class
    )
    @HiltViewModelMap
    public abstract ViewModel binds(LiveTvViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(
        LiveTvViewModel.class
    )
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }

  private LiveTvViewModel_HiltModules() {
  }
}
