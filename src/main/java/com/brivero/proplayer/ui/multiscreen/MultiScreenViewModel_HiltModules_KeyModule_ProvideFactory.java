/*
 * Stateless Dagger factory for KeyModule's Boolean key-set entry. create() always returns the one
 * shared instance held in InstanceHolder, and get() boxes the true returned by
 * KeyModule.provide().
 */
package com.brivero.proplayer.ui.multiscreen;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@QualifierMetadata(value={"dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet"})
@DaggerGenerated
@ScopeMetadata
public final class MultiScreenViewModel_HiltModules_KeyModule_ProvideFactory
implements Factory<Boolean> {
    public static MultiScreenViewModel_HiltModules_KeyModule_ProvideFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static boolean provide() {
        return MultiScreenViewModel_HiltModules.KeyModule.provide();
    }

    @Override
    public Boolean get() {
        return MultiScreenViewModel_HiltModules_KeyModule_ProvideFactory.provide();
    }

    // The nested holder class is initialised on first access to INSTANCE, so the shared instance
    // is created lazily and only once.
    public static final class InstanceHolder {
        static final MultiScreenViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MultiScreenViewModel_HiltModules_KeyModule_ProvideFactory();

        private InstanceHolder() {
        }
    }
}
