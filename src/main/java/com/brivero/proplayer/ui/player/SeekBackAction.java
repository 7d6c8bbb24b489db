/*
 * Jumps playback 10 seconds back from the position in positionMs, clamped at zero. It stamps
 * lastSeekTimeMs with the current wall-clock time before asking the player to seek.
 */
package com.brivero.proplayer.ui.player;

import androidx.compose.runtime.MutableLongState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SeekBackAction implements Function0 {
    public final int kind;
    public final MutableLongState lastSeekTimeMs;
    public final MutableLongState positionMs;
    public final IjkPlayerManager player;

    public SeekBackAction(IjkPlayerManager ijkPlayerManager, MutableLongState lastSeekTimeMs, MutableLongState positionState, int kind) {
        this.kind = kind;
        this.player = ijkPlayerManager;
        this.lastSeekTimeMs = lastSeekTimeMs;
        this.positionMs = positionState;
    }

    @Override
    public final Object invoke() {
        // Both kind values run the same steps.
        switch (this.kind) {
            case 0:
                this.lastSeekTimeMs.setLongValue(System.currentTimeMillis());
                // positionMs is in milliseconds, but seek takes seconds as a double. At 4500 ms
                // the target is (4500 - 10000) / 1000 = -5.5 s, which clamps to 0.0; at 65000 ms
                // the target is 55.0 s.
                this.player.seek(Math.max(0.0d, ((double) (this.positionMs.getLongValue() - 10000)) / 1000.0d));
                return Unit.INSTANCE;
            default:
                this.lastSeekTimeMs.setLongValue(System.currentTimeMillis());
                this.player.seek(Math.max(0.0d, ((double) (this.positionMs.getLongValue() - 10000)) / 1000.0d));
                return Unit.INSTANCE;
        }
    }
}
