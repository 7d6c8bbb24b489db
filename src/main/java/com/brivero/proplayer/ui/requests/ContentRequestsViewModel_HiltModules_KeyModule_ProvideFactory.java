/*
 * Dagger factory for ContentRequestsViewModel's key-set entry. get and provide both forward to
 * KeyModule.provide and so return true. The factory holds no state, so create hands out a single
 * instance from InstanceHolder.
 */
package com.brivero.proplayer.ui.requests;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class ContentRequestsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ContentRequestsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ContentRequestsViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    /**
     * Initialised on first access to InstanceHolder, so the instance is built once, on the first
     * create call.
     */
    static final ContentRequestsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ContentRequestsViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
