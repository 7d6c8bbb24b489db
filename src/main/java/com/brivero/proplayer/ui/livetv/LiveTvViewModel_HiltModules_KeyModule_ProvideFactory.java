/*
 * Dagger factory for KeyModule's key-set entry: get() and the static provide() both return
 * KeyModule.provide(), which is always true.
 */
package com.brivero.proplayer.ui.livetv;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class LiveTvViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LiveTvViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LiveTvViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * create() hands out this one shared instance, built when InstanceHolder is first used; the
   * factory holds no state, so one instance serves every caller.
   */
  public static final class InstanceHolder {
    static final LiveTvViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LiveTvViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
