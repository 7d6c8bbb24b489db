/*
 * Entry point installed in the activity component, exposing one method that fills PlayerActivity's
 * injected fields; Hilt_PlayerActivity casts its component to this type to call it.
 */
package com.brivero.proplayer.ui.player;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn({ActivityComponent.class})
@OriginatingElement(topLevelClass = PlayerActivity.class)
@GeneratedEntryPoint
public interface PlayerActivity_GeneratedInjector {
    void injectPlayerActivity(PlayerActivity playerActivity);
}
