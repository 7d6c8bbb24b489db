/*
 * Captures the inputs of one GlassButton call, so the button can be composed again with them.
 * Those inputs are text, icon, click handler, modifier, focus requester, selection, accent colour
 * and enabled state. invoke casts its first argument to Composer and forwards the stored values to
 * GlassButtonsKt.GlassButton_3csKH6Y.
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

public final class GlassButtonWrapper implements Function2 {
    public final String text;
    public final ImageVector icon;
    public final Function0 onClick;
    public final Modifier modifier;
    public final FocusRequester focusRequester;
    public final boolean selected;
    /**
     * A colour packed into a long, the form Compose uses when a Color is passed through Java.
     */
    public final long accentColor;
    public final boolean enabled;
    /**
     * Bit 0 is ORed in at each invoke on a copy of this value, never stored back. Repeated
     * invocations therefore pass the same mask to updateChangedFlags.
     */
    public final int flags;
    /**
     * Forwarded unchanged, so the rerun resolves default arguments as the first call did.
     */
    public final int defaultFlags;

    public GlassButtonWrapper(String text, ImageVector icon, Function0 onClick, Modifier modifier, FocusRequester focusRequester, boolean selected, long accentColor, boolean enabled, int flags, int defaultFlags) {
        this.text = text;
        this.icon = icon;
        this.onClick = onClick;
        this.modifier = modifier;
        this.focusRequester = focusRequester;
        this.selected = selected;
        this.accentColor = accentColor;
        this.enabled = enabled;
        this.flags = flags;
        this.defaultFlags = defaultFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj1) {
        Composer composer = (Composer)obj;
        // The order must match GlassButton's parameters. selected and enabled are both booleans,
        // so swapping them would compile and silently change behaviour.
        GlassButtonsKt.GlassButton_3csKH6Y(this.text, this.icon, this.onClick, this.modifier, this.focusRequester, this.selected, this.accentColor, this.enabled, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.defaultFlags);
        return Unit.INSTANCE;
    }
}
