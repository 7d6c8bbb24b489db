/*
 * Stores the complete argument list of a FullscreenPlayerKt.FullscreenPlayer call, from the
 * ExoPlayerManager and LiveStream through the EPG entries, callbacks, flags, volume and modifier.
 * It repeats that call whenever it is invoked with a Composer. It returns Unit whatever the call
 * produces and reads nothing from its second argument.
 */
package com.brivero.proplayer.ui.livetv;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.brivero.proplayer.data.model.EpgListing;
import com.brivero.proplayer.data.model.LiveStream;
import com.brivero.proplayer.ui.player.ExoPlayerManager;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class FullscreenPlayerUpdateScopeCallback implements Function2 {
    public final ExoPlayerManager playerManager;
    public final LiveStream stream;
    /**
     * streamIndex and volume are both ints, and isFavorite, isLoading and controlsVisible are all
     * booleans, so a misplaced argument among them still compiles; keep positions aligned with
     * FullscreenPlayer.
     */
    public final int streamIndex;
    /**
     * currentProgram and nextProgram share the EpgListing type and must stay in this order in the
     * call.
     */
    public final EpgListing currentProgram;
    public final EpgListing nextProgram;
    public final List epgList;
    /**
     * onBack, onFavoriteToggle, onRetry and onToggleFullscreen are all Function0, so exchanging
     * any of them in the call below is not caught by the compiler.
     */
    public final Function0 onBack;
    public final Function0 onFavoriteToggle;
    public final Function0 onRetry;
    public final Function1 onChannelSelect;
    public final boolean isFavorite;
    public final Function0 onToggleFullscreen;
    public final boolean isLoading;
    public final int volume;
    public final boolean controlsVisible;
    public final Modifier modifier;
    public final int changedFlags;
    /**
     * Example of the two masks: captured values 8 and 8 are forwarded as updateChangedFlags(9) and
     * updateChangedFlags(8), while defaultFlags goes through unchanged.
     */
    public final int changedFlags1;
    public final int defaultFlags;

    public FullscreenPlayerUpdateScopeCallback(ExoPlayerManager playerManager, LiveStream stream, int streamIndex, EpgListing currentProgram, EpgListing nextProgram, List epgList, Function0 onBack, Function0 onFavoriteToggle, Function0 onRetry, Function1 onChannelSelect, boolean isFavorite, Function0 onToggleFullscreen, boolean isLoading, int volume, boolean controlsVisible, Modifier modifier, int changedFlags, int changedFlags1, int defaultFlags) {
        this.playerManager = playerManager;
        this.stream = stream;
        this.streamIndex = streamIndex;
        this.currentProgram = currentProgram;
        this.nextProgram = nextProgram;
        this.epgList = epgList;
        this.onBack = onBack;
        this.onFavoriteToggle = onFavoriteToggle;
        this.onRetry = onRetry;
        this.onChannelSelect = onChannelSelect;
        this.isFavorite = isFavorite;
        this.onToggleFullscreen = onToggleFullscreen;
        this.isLoading = isLoading;
        this.volume = volume;
        this.controlsVisible = controlsVisible;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.changedFlags1 = changedFlags1;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // Only obj is cast; obj2 may be anything, including null.
        FullscreenPlayerKt.FullscreenPlayer(this.playerManager, this.stream, this.streamIndex, this.currentProgram, this.nextProgram, this.epgList, this.onBack, this.onFavoriteToggle, this.onRetry, this.onChannelSelect, this.isFavorite, this.onToggleFullscreen, this.isLoading, this.volume, this.controlsVisible, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), RecomposeScopeImplKt.updateChangedFlags(this.changedFlags1), this.defaultFlags);
        return Unit.INSTANCE;
    }
}
