/*
 * Replays one of two network speed indicators for the Compose runtime with the values of their
 * last composition: the fullscreen player's or the live TV player screen's. Both take the same
 * speed, connected flag, modifier and two flag words, so one set of fields serves both and mode
 * picks the callee.
 */
package com.brivero.proplayer.ui.livetv;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.brivero.proplayer.ui.player.LiveTvPlayerScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class NetworkSpeedComposable implements Function2 {
    // 0 restarts the fullscreen indicator, otherwise the player screen one
    public final int mode;
    public final long speed;
    public final boolean connected;
    public final Modifier modifier;
    public final int changedFlags;
    public final int changedFlags2;

    /**
     * No constructor fixes mode, so whoever builds this object decides which indicator replays.
     */
    public NetworkSpeedComposable(long speed, boolean connected, Modifier modifier, int changedFlags, int changedFlags2, int mode) {
        this.mode = mode;
        this.speed = speed;
        this.connected = connected;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        switch (mode) {
            case 0:
                // The fullscreen indicator is called directly too, with the low bit set.
                FullscreenPlayerKt.SpeedIndicator(speed, connected, modifier, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1), changedFlags2);
                return Unit.INSTANCE;
            default:
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                // In both branches changedFlags2 is passed as stored; only the first word is
                // adjusted.
                LiveTvPlayerScreenKt.NetworkSpeedIndicator(speed, connected, modifier, composer, updateChangedFlags, changedFlags2);
                return Unit.INSTANCE;
        }
    }
}
