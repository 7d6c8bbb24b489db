/*
 * Stores the arguments of one TvFocusableCard call so the card can be composed again with them.
 * The content is a four-argument function, unlike the two-argument content of the other card
 * wrapper. invoke passes the stored values to TvComponentsKt.TvFocusableCard_fWhpE4E with the
 * Composer from its first argument.
 */
package com.brivero.proplayer.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

public final class TvFocusableCardWrapper implements Function2 {
    /**
     * Four-argument content, held and forwarded without being called here.
     */
    public final Function4 content;
    public final Modifier modifier;
    /**
     * The changed mask. A copy with bit 0 set goes through updateChangedFlags on each invoke.
     */
    public final int flags;
    public final int defaultFlags;
    public final FocusRequester focusRequester;
    public final long color;
    /**
     * The corner radius as a float, forwarded unchanged.
     */
    public final float cornerRadius;
    public final Function0 onClick;

    public TvFocusableCardWrapper(Modifier modifier, Function0 onClick, FocusRequester focusRequester, long color, float cornerRadius, Function4 content, int flags, int defaultFlags) {
        this.modifier = modifier;
        this.onClick = onClick;
        this.focusRequester = focusRequester;
        this.color = color;
        this.cornerRadius = cornerRadius;
        this.content = content;
        this.flags = flags;
        this.defaultFlags = defaultFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer)obj;
        ((Integer)obj2).intValue();
        // The order must match TvFocusableCard's parameters. Modifier comes first here, unlike the
        // FocusableCard wrapper where onClick does.
        TvComponentsKt.TvFocusableCard_fWhpE4E(this.modifier, this.onClick, this.focusRequester, this.color, this.cornerRadius, this.content, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.defaultFlags);
        return Unit.INSTANCE;
    }
}
