/*
 * Play/pause toggle for the movie or series player, driving an IjkPlayerManager. Each call stamps
 * the interaction time and then reads the shared playing state. If it is playing, the pause is
 * marked as the user's and the player pauses; otherwise that mark is cleared and the player
 * resumes. The decision comes from playingState, not from the manager, so that state has to
 * reflect the player's real status.
 */
package com.brivero.proplayer.ui.player;

import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PlaybackToggleHandler implements Function0 {

    // 0 handles the movie player, anything else the series player
    public final int kind;
    /**
     * Set to the wall-clock time in milliseconds on every toggle, before either branch acts.
     */
    public final MutableLongState lastInteractionTime;
    public final MutableState playingState;
    public final MutableState pausedByUser;
    public final IjkPlayerManager playerManager;

    public PlaybackToggleHandler(int kind, MutableLongState lastInteractionTime, MutableState playingState, MutableState pausedByUser, IjkPlayerManager playerManager) {
        this.kind = kind;
        this.playerManager = playerManager;
        this.lastInteractionTime = lastInteractionTime;
        this.playingState = playingState;
        this.pausedByUser = pausedByUser;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        int kind = this.kind;
        IjkPlayerManager playerManager = this.playerManager;
        MutableLongState lastInteractionTime = this.lastInteractionTime;
        MutableState playingState = this.playingState;
        MutableState pausedByUser = this.pausedByUser;
        switch (kind) {
            case 0:
                lastInteractionTime.setLongValue(System.currentTimeMillis());
                if (MoviePlayerScreenKt.isPlaying(playingState)) {
                    // pausedByUser is written before the player call, so readers of that state see
                    // the new value before pause is issued.
                    MoviePlayerScreenKt.setPausedByUser(pausedByUser, true);
                    playerManager.pause();
                } else {
                    MoviePlayerScreenKt.setPausedByUser(pausedByUser, false);
                    playerManager.resume();
                }
                return unit;
            default:
                lastInteractionTime.setLongValue(System.currentTimeMillis());
                if (SeriesPlayerScreenKt.isPlaying(playingState)) {
                    SeriesPlayerScreenKt.setPausedByUser(pausedByUser, true);
                    playerManager.pause();
                } else {
                    SeriesPlayerScreenKt.setPausedByUser(pausedByUser, false);
                    playerManager.resume();
                }
                return unit;
        }
    }
}
