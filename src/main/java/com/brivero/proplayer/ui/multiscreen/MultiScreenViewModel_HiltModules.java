/*
 * Registers MultiScreenViewModel with Hilt's view-model lookup in two parts. BindsModule,
 * installed in the ViewModelComponent, binds the view model into the HiltViewModelMap under its
 * class key. KeyModule, installed in the ActivityRetainedComponent, adds the same class key to the
 * key set with the value true. The outer class and both modules have private constructors and are
 * never instantiated.
 */
package com.brivero.proplayer.ui.multiscreen;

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

@OriginatingElement(topLevelClass=MultiScreenViewModel.class)
public final class MultiScreenViewModel_HiltModules {
    private MultiScreenViewModel_HiltModules() {
    }

    @dagger.Module
    @InstallIn(value={ViewModelComponent.class})
    public static abstract class BindsModule {
        private BindsModule() {
        }

        @Binds
        @IntoMap
        @HiltViewModelMap
        @LazyClassKey(MultiScreenViewModel.class)
        public abstract ViewModel binds(MultiScreenViewModel viewModel);
    }

    @dagger.Module
    @InstallIn(value={ActivityRetainedComponent.class})
    public static final class KeyModule {
        private KeyModule() {
        }

        @Provides
        @IntoMap
        @HiltViewModelMap.KeySet
        @LazyClassKey(MultiScreenViewModel.class)
        public static boolean provide() {
            return true;
        }
    }
}
