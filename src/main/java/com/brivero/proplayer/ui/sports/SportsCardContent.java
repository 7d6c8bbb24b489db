/*
 * Captures a size, a color and two flag values, and when invoked with a Composer repeats the
 * PulsingDot call with them. The second invoke argument is unused.
 */
package com.brivero.proplayer.ui.sports;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SportsCardContent implements Function2 {
    public final float size;
    public final long color;
    public final int changedFlags;
    public final int extraFlags;

    public SportsCardContent(float size, long color, int changedFlags, int extraFlags) {
        this.size = size;
        this.color = color;
        this.changedFlags = changedFlags;
        this.extraFlags = extraFlags;
    }

    @Override
    public final Object invoke(Object p1, Object obj) {
        // changedFlags gets its lowest bit forced on, so 4 becomes 5, while extraFlags passes
        // through unchanged.
        SportsGuideScreenV3Kt.PulsingDot(this.size, this.color, (Composer) p1, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.extraFlags);
        return Unit.INSTANCE;
    }
}
