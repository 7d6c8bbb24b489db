/*
 * Captures the inputs of one TvFocusableIconButton call, so it can be rerun with the same values.
 * invoke takes the Composer from its first argument and forwards the stored values to
 * TvComponentsKt.TvFocusableIconButton_IXVZ15E. Those values are the click handler, icon, content
 * description, modifier, focus requester, selection, two colours and size.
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

public final class TvFocusableIconButtonWrapper implements Function2 {
    public final Function0 onClick;
    public final ImageVector icon;
    /**
     * A text description of the icon, forwarded as captured with no null or empty check here.
     */
    public final String contentDescription;
    public final Modifier modifier;
    public final FocusRequester focusRequester;
    public final boolean selected;
    /**
     * backgroundColor and iconColor are both packed longs. Their positions in the call below must
     * not be swapped, because that would still compile.
     */
    public final long backgroundColor;
    public final long iconColor;
    /**
     * The size as a float, forwarded unchanged.
     */
    public final float size;
    /**
     * Bit 0 is set on a copy at each invoke, so the stored mask stays as captured.
     */
    public final int flags;
    public final int defaultFlags;

    public TvFocusableIconButtonWrapper(Function0 onClick, ImageVector icon, String contentDescription, Modifier modifier, FocusRequester focusRequester, boolean selected, long backgroundColor, long iconColor, float size, int flags, int defaultFlags) {
        this.onClick = onClick;
        this.icon = icon;
        this.contentDescription = contentDescription;
        this.modifier = modifier;
        this.focusRequester = focusRequester;
        this.selected = selected;
        this.backgroundColor = backgroundColor;
        this.iconColor = iconColor;
        this.size = size;
        this.flags = flags;
        this.defaultFlags = defaultFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj1) {
        Composer composer = (Composer)obj;
        ((Integer)obj1).intValue();
        // Follows TvFocusableIconButton's parameter order, with onClick first, unlike the glass
        // icon button, which takes the icon first.
        TvComponentsKt.TvFocusableIconButton_IXVZ15E(this.onClick, this.icon, this.contentDescription, this.modifier, this.focusRequester, this.selected, this.backgroundColor, this.iconColor, this.size, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.defaultFlags);
        return Unit.INSTANCE;
    }
}
