/*
 * Restarts series playback. invoke sets the int holder to 0 and resetState to false, then calls
 * SeriesPlayerScreenKt.reconnect with the player, autoPlay and the series screen's state holders.
 * Unlike the movie reset, no stream URL or start position is stored or passed, so reconnect gets
 * only the player and state.
 */
package com.brivero.proplayer.ui.player;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetSeriesPlaybackAction implements Function0 {
    public final MutableState durationMsState;
    public final MutableIntState indexState;
    public final MutableLongState bufferedMs;
    public final MutableLongState preloadTriggerMs;
    public final MutableLongState lastSeekTimeMs;
    public final MutableState resetState;
    public final MutableState controlsVisibleState;
    public final MutableState durationState;
    public final MutableState positionState;
    public final MutableState playingState;
    public final MutableState fullscreenState;
    public final IjkPlayerManager player;
    public final boolean autoPlay;

    /**
     * The constructor stores each argument as given. isFullscreen becomes fullscreenState, and the
     * two long holders lose their State suffix.
     */
    public ResetSeriesPlaybackAction(MutableIntState playbackStartedIndexState, MutableState resetStateState, IjkPlayerManager player, boolean autoPlay, MutableState controlsVisibleState, MutableState durationState, MutableState positionState, MutableState playingState, MutableState isFullscreen, MutableLongState bufferedMs, MutableLongState preloadTriggerMsState, MutableLongState lastSeekTimeMsState, MutableState durationMsState) {
        this.indexState = playbackStartedIndexState;
        this.resetState = resetStateState;
        this.player = player;
        this.autoPlay = autoPlay;
        this.controlsVisibleState = controlsVisibleState;
        this.durationState = durationState;
        this.positionState = positionState;
        this.playingState = playingState;
        this.fullscreenState = isFullscreen;
        this.bufferedMs = bufferedMs;
        this.preloadTriggerMs = preloadTriggerMsState;
        this.lastSeekTimeMs = lastSeekTimeMsState;
        this.durationMsState = durationMsState;
    }

    @Override
    public final Object invoke() {
        MutableIntState mutableIntState = this.indexState;
        // The holder is zeroed before reconnect runs, and resetState is cleared next, so reconnect
        // sees both values already reset.
        mutableIntState.setIntValue(0);
        this.resetState.setValue(Boolean.FALSE);
        // The argument order here is the one reconnect takes, and it differs from the
        // constructor's order. The int holder sits between bufferedMs and preloadTriggerMs, so any
        // reorder must follow reconnect's signature.
        SeriesPlayerScreenKt.reconnect(this.player, this.autoPlay, this.controlsVisibleState, this.durationState, this.positionState, this.playingState, this.fullscreenState, this.bufferedMs, mutableIntState, this.preloadTriggerMs, this.lastSeekTimeMs, this.durationMsState);
        return Unit.INSTANCE;
    }
}
