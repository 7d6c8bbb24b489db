/*
 * Jumps playback 10 seconds ahead of positionMs without going past durationMs. It records the
 * wall-clock time of the seek in lastSeekTimeMs before calling the player.
 */
package com.brivero.proplayer.ui.player;

import androidx.compose.runtime.MutableLongState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SeekForwardAction implements Function0 {
    public final int kind;
    public final MutableLongState durationMs;
    public final MutableLongState lastSeekTimeMs;
    public final MutableLongState positionMs;
    public final IjkPlayerManager player;

    public SeekForwardAction(IjkPlayerManager ijkPlayerManager, MutableLongState lastSeekTimeMs, MutableLongState durationState, MutableLongState positionState, int kind) {
        this.kind = kind;
        this.player = ijkPlayerManager;
        this.lastSeekTimeMs = lastSeekTimeMs;
        this.durationMs = durationState;
        this.positionMs = positionState;
    }

    @Override
    public final Object invoke() {
        // Both kind values run the same steps.
        switch (this.kind) {
            case 0:
                this.lastSeekTimeMs.setLongValue(System.currentTimeMillis());
                // Both values are converted from milliseconds to seconds before taking the
                // minimum. With position 30000 and duration 35000, the 40.0 s target is capped to
                // 35.0. If durationMs is still 0, the target becomes 0.0, which is a seek to the
                // start.
                this.player.seek(Math.min(((double) this.durationMs.getLongValue()) / 1000.0d, ((double) (this.positionMs.getLongValue() + 10000)) / 1000.0d));
                return Unit.INSTANCE;
            default:
                this.lastSeekTimeMs.setLongValue(System.currentTimeMillis());
                this.player.seek(Math.min(((double) this.durationMs.getLongValue()) / 1000.0d, ((double) (this.positionMs.getLongValue() + 10000)) / 1000.0d));
                return Unit.INSTANCE;
        }
    }
}
