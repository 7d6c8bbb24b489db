/*
 * Stores the arguments of one RequestInitialFocus call, a focus requester and a colour. invoke
 * replays them through TvComponentsKt.RequestInitialFocus with the Composer given as its first
 * argument.
 */
package com.brivero.proplayer.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RequestInitialFocusWrapper implements Function2 {
    public final FocusRequester focusRequester;
    /**
     * A packed colour long, forwarded as captured.
     */
    public final long color;
    public final int flags;
    public final int defaultFlags;

    public RequestInitialFocusWrapper(FocusRequester focusRequester, long color, int flags, int defaultFlags) {
        this.focusRequester = focusRequester;
        this.color = color;
        this.flags = flags;
        this.defaultFlags = defaultFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj1) {
        Composer composer = (Composer)obj;
        ((Integer)obj1).intValue();
        // The mask gets bit 0 on a copy before updateChangedFlags, so every invoke passes the same
        // adjusted value.
        TvComponentsKt.RequestInitialFocus(this.focusRequester, this.color, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.defaultFlags);
        return Unit.INSTANCE;
    }
}
