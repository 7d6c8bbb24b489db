/*
 * Captures every input of one GlassIconButton call so it can be composed again unchanged. invoke
 * takes the Composer from its first argument and forwards the icon, handler, modifier, focus
 * requester, tint, selection, accent colour, size and enabled flag to
 * GlassButtonsKt.GlassIconButton_ygeTB3I.
 */
package com.brivero.proplayer.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class GlassIconButtonWrapper implements Function2 {
    public final ImageVector icon;
    public final Function0 onClick;
    public final Modifier modifier;
    public final FocusRequester focusRequester;
    /**
     * Both tint and accentColor are packed longs. Swapping them would compile, so the call in
     * invoke must keep their positions.
     */
    public final long tint;
    public final boolean selected;
    public final long accentColor;
    /**
     * A single float size passed as captured, with no check on its range.
     */
    public final float size;
    public final boolean enabled;
    /**
     * Bit 0 is ORed in at each invoke on a copy, then adjusted by updateChangedFlags. The stored
     * mask never changes between calls.
     */
    public final int flags;
    /**
     * Forwarded as captured, so default arguments resolve on a rerun as they did originally.
     */
    public final int defaultFlags;

    public GlassIconButtonWrapper(ImageVector icon, Function0 onClick, Modifier modifier, FocusRequester focusRequester, long tint, boolean selected, long accentColor, float size, boolean enabled, int flags, int defaultFlags) {
        this.icon = icon;
        this.onClick = onClick;
        this.modifier = modifier;
        this.focusRequester = focusRequester;
        this.tint = tint;
        this.selected = selected;
        this.accentColor = accentColor;
        this.size = size;
        this.enabled = enabled;
        this.flags = flags;
        this.defaultFlags = defaultFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj1) {
        Composer composer = (Composer)obj;
        // The argument order here is the contract with GlassIconButton. The two longs tint and
        // accentColor, and the booleans selected and enabled, are the pairs most at risk of being
        // swapped without a compile error.
        GlassButtonsKt.GlassIconButton_ygeTB3I(this.icon, this.onClick, this.modifier, this.focusRequester, this.tint, this.selected, this.accentColor, this.size, this.enabled, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.defaultFlags);
        return Unit.INSTANCE;
    }
}
