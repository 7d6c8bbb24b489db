/*
 * A no-argument callback for live TV playback that moves one channel along the shared
 * ChannelPlaylistManager singleton. invoke first writes the current time into timeState. It then
 * asks the playlist for the neighbouring channel. If one comes back, it passes thirteen captured
 * values, plus that channel's stream URL, name and stream id, to
 * LiveTvPlayerScreenKt.changeChannel, which does the actual switch. The class keeps no state of
 * its own apart from the state holders it was given.
 */
package com.brivero.proplayer.ui.player;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;

import com.brivero.proplayer.data.player.ChannelInfo;
import com.brivero.proplayer.data.player.ChannelPlaylistManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function4;

public final class ChannelSwitchAction implements Function0 {
    /**
     * Fixed at construction, so one class serves both directions and invoke only branches on it.
     */
    public final int kind;
    /**
     * Written here with the wall-clock time of the press, but never passed on to changeChannel.
     */
    public final MutableLongState timeState;
    public final ExoPlayerManager playerManager;
    public final Function4 channelCallback;
    public final String sourceKey;
    public final MutableState controlsVisible;
    public final MutableState loading;
    public final MutableIntState channelIndex;
    public final MutableState errorState;
    public final MutableLongState lastActionTime;
    public final MutableState playingState;
    public final MutableState bufferingState;
    public final MutableState pausedState;
    public final MutableIntState retryCount;
    public final MutableLongState lastTouchTime;

    /**
     * The parameter order differs from the field order: timeState comes first and the kind last.
     */
    public ChannelSwitchAction(MutableLongState mutableLongState, ExoPlayerManager exoPlayerManager, Function4 function4, String str, MutableState mutableState, MutableState mutableState2, MutableIntState mutableIntState, MutableState mutableState3, MutableLongState mutableLongState2, MutableState mutableState4, MutableState mutableState5, MutableState mutableState6, MutableIntState mutableIntState2, MutableLongState mutableLongState3, int i) {
        this.kind = i;
        this.timeState = mutableLongState;
        this.playerManager = exoPlayerManager;
        this.channelCallback = function4;
        this.sourceKey = str;
        this.controlsVisible = mutableState;
        this.loading = mutableState2;
        this.channelIndex = mutableIntState;
        this.errorState = mutableState3;
        this.lastActionTime = mutableLongState2;
        this.playingState = mutableState4;
        this.bufferingState = mutableState5;
        this.pausedState = mutableState6;
        this.retryCount = mutableIntState2;
        this.lastTouchTime = mutableLongState3;
    }

    // Kind 0 switches to the next channel, otherwise to the previous one.
    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Stamped before the playlist lookup, so the time updates even when there is no
                // channel to move to.
                this.timeState.setLongValue(System.currentTimeMillis());
                ChannelInfo channelInfo = ChannelPlaylistManager.INSTANCE.nextChannel();
                // When nextChannel returns null, no switch happens and the press has no effect
                // beyond the timestamp.
                if (channelInfo != null) {
                    // changeChannel takes its sixteen arguments by position, and many of them
                    // share the type MutableState. Swapping two holders would still compile but
                    // would wire the wrong state, so this order must match the helper's parameters
                    // exactly.
                    LiveTvPlayerScreenKt.changeChannel(this.playerManager, this.channelCallback, this.sourceKey, this.controlsVisible, this.loading, this.channelIndex, this.errorState, this.lastActionTime, this.playingState, this.bufferingState, this.pausedState, this.retryCount, this.lastTouchTime, channelInfo.getStreamUrl(), channelInfo.getName(), channelInfo.getStreamId());
                }
                return Unit.INSTANCE;
            default:
                this.timeState.setLongValue(System.currentTimeMillis());
                // Mirrors the forward branch, calling previousChannel instead; a null result is
                // ignored in the same way.
                ChannelInfo channelInfo2 = ChannelPlaylistManager.INSTANCE.previousChannel();
                if (channelInfo2 != null) {
                    LiveTvPlayerScreenKt.changeChannel(this.playerManager, this.channelCallback, this.sourceKey, this.controlsVisible, this.loading, this.channelIndex, this.errorState, this.lastActionTime, this.playingState, this.bufferingState, this.pausedState, this.retryCount, this.lastTouchTime, channelInfo2.getStreamUrl(), channelInfo2.getName(), channelInfo2.getStreamId());
                }
                return Unit.INSTANCE;
        }
    }
}
