/*
 * Carries what the fullscreen player needs to draw one icon-and-text entry again after its group
 * is invalidated; invoke is a single positional call with no branching.
 */
package com.brivero.proplayer.ui.livetv;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Restart callback that replays IconLabel with the captured icon, label, tint, onClick
 * and both flag words. The second invoke argument is ignored.
 */
public final class IconLabelComposable implements Function2 {
    public final ImageVector icon;
    public final String label;
    /**
     * Held as the raw long that IconLabel accepts, so a restart passes it on without wrapping it
     * in an object.
     */
    public final long tint;
    public final Function0 onClick;
    public final int changedFlags;
    public final int changedFlags2;

    public IconLabelComposable(ImageVector icon, String label, long tint, Function0 onClick, int changedFlags, int changedFlags2) {
        this.icon = icon;
        this.label = label;
        this.tint = tint;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // changedFlags2 is passed as stored; only the first word gets the force bit and
        // updateChangedFlags.
        FullscreenPlayerKt.IconLabel(icon, label, tint, onClick, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1), this.changedFlags2);
        return Unit.INSTANCE;
    }
}
