/*
 * One wrapper type serves two composables, each rerun with the same nine captured values. Kind 0
 * calls TvComponentsKt.TvFocusableListItem_3f6hBDE and kind 1 calls
 * ContentRequestsScreenKt.FocusableButton. Which one runs is fixed by the constructor chosen,
 * because each constructor hardwires kind. invoke casts its first argument to Composer and
 * branches on kind, forwarding the values in the same order in both branches.
 */
package com.brivero.proplayer.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.graphics.vector.ImageVector;

import com.brivero.proplayer.ui.requests.ContentRequestsScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ListItemWrapper implements Function2 {
    // 0: TV list item, 1: content requests button
    public final int kind;
    public final Modifier modifier;
    public final Function0 onClick;
    public final FocusRequester focusRequester;
    public final boolean selected;
    public final int flags;
    public final int defaultFlags;
    public final ImageVector icon;
    public final long activeColor;
    public final String text;

    /**
     * Sets kind 0. The parameters follow the list item's order, starting with modifier.
     */
    public ListItemWrapper(Modifier modifier, String text, ImageVector icon, boolean selected, long activeColor, FocusRequester focusRequester, Function0 onClick, int flags, int defaultFlags) {
        this.kind = 0;
        this.modifier = modifier;
        this.text = text;
        this.icon = icon;
        this.selected = selected;
        this.activeColor = activeColor;
        this.focusRequester = focusRequester;
        this.onClick = onClick;
        this.flags = flags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Sets kind 1. Both constructors take the same parameter types, so only their order tells Java
     * which one is called. Putting text first instead of modifier selects this one.
     */
    public ListItemWrapper(String text, ImageVector icon, long activeColor, Function0 onClick, FocusRequester focusRequester, Modifier modifier, boolean selected, int flags, int defaultFlags) {
        this.kind = 1;
        this.text = text;
        this.icon = icon;
        this.activeColor = activeColor;
        this.onClick = onClick;
        this.focusRequester = focusRequester;
        this.modifier = modifier;
        this.selected = selected;
        this.flags = flags;
        this.defaultFlags = defaultFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj1) {
        Composer composer = (Composer)obj;
        // Only the constructors set kind, to 0 or 1, so the default branch is reached only with
        // kind 1.
        switch(this.kind) {
            case 0: {
                ((Integer)obj1).intValue();
                // Unlike kind 1, this branch ignores the list item's result and returns Unit.
                TvComponentsKt.TvFocusableListItem_3f6hBDE(this.modifier, this.text, this.icon, this.selected, this.activeColor, this.focusRequester, this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.defaultFlags);
                return Unit.INSTANCE;
            }
            default: {
                // Kind 1 sets bit 0 on the stored flags the same way, and returns
                // whatever FocusableButton returns.
                return ContentRequestsScreenKt.FocusableButton(this.modifier, this.text, this.icon, this.selected, this.activeColor, this.focusRequester, this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.defaultFlags);
            }
        }
    }
}
