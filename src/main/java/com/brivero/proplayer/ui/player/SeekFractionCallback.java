/*
 * Turns a slider fraction into a seek target in milliseconds. It runs onUserSeekStart first, then
 * passes the fraction times durationMs to onSeek.
 */
package com.brivero.proplayer.ui.player;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SeekFractionCallback implements Function1 {
    public final long durationMs;
    public final Function0 onUserSeekStart;
    public final Function1 onSeek;

    public SeekFractionCallback(Function0 onUserSeekStart, Function1 onSeek, long durationMs) {
        this.onUserSeekStart = onUserSeekStart;
        this.onSeek = onSeek;
        this.durationMs = durationMs;
    }

    @Override
    public final Object invoke(Object obj) {
        float f = ((Float) obj).floatValue();
        this.onUserSeekStart.invoke();
        // The product is computed in float and truncated toward zero. For example, 0.25 of 3600000
        // gives 900000. A fraction outside 0 to 1 is passed through without clamping.
        this.onSeek.invoke(Long.valueOf((long) (f * ((float) this.durationMs))));
        return Unit.INSTANCE;
    }
}
