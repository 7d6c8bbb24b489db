/*
 * Restarts movie playback. invoke sets the int holder to 0 and resetState to false, then calls
 * MoviePlayerScreenKt.reconnectWithResume with the player, the stored start options and the
 * screen's state holders. Both writes happen before the call, so reconnectWithResume sees the int
 * holder at 0 and resetState already false.
 */
package com.brivero.proplayer.ui.player;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetMoviePlaybackAction implements Function0 {
    public final MutableIntState indexState;
    public final MutableLongState bufferedMs;
    public final MutableState resetState;
    public final MutableState playingState;
    public final MutableState durationState;
    public final MutableState loadingState;
    public final MutableState bufferingState;
    public final MutableState errorState;
    public final MutableLongState positionMs;
    public final IjkPlayerManager player;
    /**
     * autoPlay, startPositionMs and streamUrl are fixed at construction, so every reconnect by one
     * instance reuses the same URL and start offset. The live position is passed separately in
     * positionMs.
     */
    public final boolean autoPlay;
    public final long startPositionMs;
    public final String streamUrl;

    public ResetMoviePlaybackAction(MutableIntState mutableIntState, MutableState resetState, IjkPlayerManager ijkPlayerManager, boolean autoPlay, long startPositionMs, String streamUrl, MutableState playingState, MutableState durationState, MutableState loadingState, MutableState bufferingState, MutableState errorState, MutableLongState positionMs, MutableLongState bufferedMs) {
        this.indexState = mutableIntState;
        this.resetState = resetState;
        this.player = ijkPlayerManager;
        this.autoPlay = autoPlay;
        this.startPositionMs = startPositionMs;
        this.streamUrl = streamUrl;
        this.playingState = playingState;
        this.durationState = durationState;
        this.loadingState = loadingState;
        this.bufferingState = bufferingState;
        this.errorState = errorState;
        this.positionMs = positionMs;
        this.bufferedMs = bufferedMs;
    }

    @Override
    public final Object invoke() {
        // The same holder object is zeroed and then passed on, so reconnectWithResume receives
        // exactly the instance that was just reset.
        MutableIntState mutableIntState = this.indexState;
        mutableIntState.setIntValue(0);
        // resetState is cleared before the reconnect starts, so code that reads it during
        // reconnectWithResume already sees false.
        this.resetState.setValue(Boolean.FALSE);
        // The int holder goes in after positionMs and before bufferedMs, in the parameter order
        // reconnectWithResume takes, which differs from the constructor's order.
        MoviePlayerScreenKt.reconnectWithResume(this.player, this.autoPlay, this.startPositionMs, this.streamUrl, this.playingState, this.durationState, this.loadingState, this.bufferingState, this.errorState, this.positionMs, mutableIntState, this.bufferedMs);
        return Unit.INSTANCE;
    }
}
