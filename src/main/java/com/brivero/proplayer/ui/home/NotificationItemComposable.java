/*
 * Captures the arguments of a NotificationScreenKt.recomposeActionButton call: title, icon,
 * selection and enabled flags, focus requester, dimensions, modifier and four callbacks. It
 * repeats that call when invoked with a Composer and returns the callee's result.
 */
package com.brivero.proplayer.ui.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.graphics.vector.ImageVector;

import com.brivero.proplayer.ui.theme.AppDimensions;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class NotificationItemComposable implements Function2 {
    public final String title;
    public final ImageVector icon;
    /**
     * selected and enabled are both booleans in different positions of the call, so keep each in
     * its own place to match recomposeActionButton.
     */
    public final boolean selected;
    public final FocusRequester focusRequester;
    public final Function0 onClick;
    public final Function0 onLongClick;
    public final AppDimensions dimensions;
    public final Modifier modifier;
    public final boolean enabled;
    public final Function0 onFocus;
    public final Function0 onBack;
    public final int changedFlags;
    public final int changedFlags1;
    /**
     * defaultFlags is never altered here, so the defaults mask recorded by the creator reaches
     * recomposeActionButton again on every invocation.
     */
    public final int defaultFlags;

    public NotificationItemComposable(String title, ImageVector icon, boolean selected, FocusRequester focusRequester, Function0 onClick, Function0 onLongClick, AppDimensions dimensions, Modifier modifier, boolean enabled, Function0 onFocus, Function0 onBack, int changedFlags, int changedFlags1, int defaultFlags) {
        this.title = title;
        this.icon = icon;
        this.selected = selected;
        this.focusRequester = focusRequester;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.dimensions = dimensions;
        this.modifier = modifier;
        this.enabled = enabled;
        this.onFocus = onFocus;
        this.onBack = onBack;
        this.changedFlags = changedFlags;
        this.changedFlags1 = changedFlags1;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Example of the two masks: captured values 2 and 0 are forwarded as updateChangedFlags(3) and
     * updateChangedFlags(0). obj must be a Composer and obj2 a non-null Number, or the cast or
     * intValue() throws before recomposeActionButton runs.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The int argument is ignored. Both flag words go through updateChangedFlags, the first
        // with the force bit set, and defaultFlags is forwarded unchanged. Several fields share
        // the Function0 type, so swapping two of them in the call below still compiles.
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        return NotificationScreenKt.recomposeActionButton(this.title, this.icon, this.selected, this.focusRequester, this.onClick, this.onLongClick, this.dimensions, this.modifier, this.enabled, this.onFocus, this.onBack, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), RecomposeScopeImplKt.updateChangedFlags(this.changedFlags1), this.defaultFlags);
    }
}
