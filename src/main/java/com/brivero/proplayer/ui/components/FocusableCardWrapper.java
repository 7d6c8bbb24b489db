/*
 * Stores every argument of one FocusableCard call, so the card can be composed again later with
 * the same inputs. invoke takes a Composer as its first argument and replays the stored values
 * into FocusableComponentsKt.FocusableCard_SoFnis4 with that Composer.
 */
package com.brivero.proplayer.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class FocusableCardWrapper implements Function2 {
    public final Function0 onClick;
    public final Modifier modifier;
    /**
     * The changed-bit mask from the original call. invoke ORs in bit 0 and runs the result through
     * updateChangedFlags. The field is final, so each invoke starts from the same mask.
     */
    public final int flags;
    /**
     * Passed through untouched, so default-argument handling on a rerun matches the original call.
     */
    public final int defaultFlags;
    public final FocusRequester focusRequester;
    public final float focusedScale;
    public final float borderWidth;
    public final float cornerRadius;
    public final float elevation;
    public final Function2 content;
    /**
     * The colour is held as a packed long, as Compose represents colours.
     */
    public final long color;

    public FocusableCardWrapper(Function0 onClick, Modifier modifier, FocusRequester focusRequester, long color, float focusedScale, float borderWidth, float cornerRadius, float elevation,
                                Function2 content, int flags, int defaultFlags) {
        this.onClick = onClick;
        this.modifier = modifier;
        this.focusRequester = focusRequester;
        this.color = color;
        this.focusedScale = focusedScale;
        this.borderWidth = borderWidth;
        this.cornerRadius = cornerRadius;
        this.elevation = elevation;
        this.content = content;
        this.flags = flags;
        this.defaultFlags = defaultFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer)obj;
        ((Integer)obj2).intValue();
        int initialIndex = FocusableComponentsKt.initialIndex;
        // Arguments must follow FocusableCard's parameter order exactly. The four floats (scale,
        // border width, corner radius, elevation) would still compile if two were swapped, but the
        // card would render wrongly.
        FocusableComponentsKt.FocusableCard_SoFnis4(this.onClick, this.modifier, this.focusRequester, this.color, this.focusedScale, this.borderWidth, this.cornerRadius, this.elevation, this.content, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.defaultFlags);
        return Unit.INSTANCE;
    }
}
