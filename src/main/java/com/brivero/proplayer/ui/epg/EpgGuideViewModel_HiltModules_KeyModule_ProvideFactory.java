/*
 * Exposes KeyModule's true marker as a Factory. get and the static provide both delegate to
 * KeyModule.provide, and create returns one shared instance.
 */
package com.brivero.proplayer.ui.epg;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class EpgGuideViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static EpgGuideViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return EpgGuideViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The instance is built when InstanceHolder is first initialized, on the first create call, and
   * the JVM runs that initialization once.
   */
  public static final class InstanceHolder {
    static final EpgGuideViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EpgGuideViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
