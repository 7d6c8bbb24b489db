/*
 * Recomposes one titled list section of the home screen: a content row for kind 0, or a
 * continue-watching row for any other kind. Both branches pass the same title, item list, click
 * handler and modifier, and both return Unit.INSTANCE.
 */
package com.brivero.proplayer.ui.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class HomeSectionLambda implements Function2 {

    /** Selects which row composable this lambda renders. */
    public final int kind;
    public final String title;
    /**
     * This is a raw List with no element type, so the callee alone decides how items are read and
     * what onItemClick receives.
     */
    public final List items;
    public final Function1 onItemClick;
    public final Modifier modifier;
    public final int changedFlags;
    public final int defaultFlags;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Both branches return the callee's result, pass changedFlags with the force bit set and
        // defaultFlags untouched.
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) obj;
                HomeScreenKt.contentRow(this.title, this.items, this.onItemClick, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer2 = (Composer) obj;
                HomeScreenKt.continueWatchingRow(this.title, this.items, this.onItemClick, this.modifier, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * kind is the last parameter, after both masks, and no overload fixes it, so every caller must
     * supply it explicitly.
     */
    public HomeSectionLambda(String str, List list, Function1 function1, Modifier modifier, int changedFlags, int defaultFlags, int kind) {
        this.kind = kind;
        this.title = str;
        this.items = list;
        this.onItemClick = function1;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }
}
