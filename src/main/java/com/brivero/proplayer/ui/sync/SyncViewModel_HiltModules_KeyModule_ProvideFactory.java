/*
 * Supplies the Boolean that KeyModule.provide returns, with the KeySet qualifier of the Hilt view
 * model map, through a shared instance. create hands out that instance and get delegates to the
 * static provide.
 */
package com.brivero.proplayer.ui.sync;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class SyncViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SyncViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SyncViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is loaded on first use of create, which builds INSTANCE once.
   */
  public static final class InstanceHolder {
    static final SyncViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SyncViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
