/*
 * Hooks ContentRequestsViewModel into Hilt's view model lookup. BindsModule, in the view model
 * component, maps the class key to the injected instance. KeyModule, in the activity-retained
 * component, puts the same class key into a key set so the class is known before any instance
 * exists.
 */
package com.brivero.proplayer.ui.requests;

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
    topLevelClass = ContentRequestsViewModel.class
)
public final class ContentRequestsViewModel_HiltModules {

  private ContentRequestsViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ContentRequestsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ContentRequestsViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ContentRequestsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is always true, so only the presence of the key carries meaning.
      return true;
    }
  }
}
