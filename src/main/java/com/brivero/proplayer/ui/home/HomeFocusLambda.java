/*
 * Recomposes one of two home layouts, mosaic or columns, by calling the matching HomeScreenKt
 * function again with the same captured state, dimensions, padding, ten focus requesters and three
 * callbacks. The Composer arrives as the first argument. The second argument is unboxed as an
 * Integer and is not passed on, and a non-Integer there throws ClassCastException. Both branches
 * pass identical arguments and differ only in the target function, so the field list must stay in
 * step with both layout signatures.
 */
package com.brivero.proplayer.ui.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;

import com.brivero.proplayer.ui.theme.AppDimensions;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class HomeFocusLambda implements Function2 {

    /** Selects the mosaic (0) or the column layout. */
    public final int kind;
    public final HomeState state;
    public final AppDimensions dimensions;
    public final float padding;
    /**
     * The ten requesters are forwarded in constructor order, so swapping two constructor arguments
     * would give both layouts the wrong requester for a position.
     */
    public final FocusRequester firstFocusRequester;
    public final FocusRequester secondFocusRequester;
    public final FocusRequester thirdFocusRequester;
    public final FocusRequester fourthFocusRequester;
    public final FocusRequester fifthFocusRequester;
    public final FocusRequester sixthFocusRequester;
    public final FocusRequester seventhFocusRequester;
    public final FocusRequester eighthFocusRequester;
    public final FocusRequester ninthFocusRequester;
    public final FocusRequester tenthFocusRequester;
    /**
     * These three callbacks are passed unchanged as the last arguments before the Composer in both
     * layouts.
     */
    public final Function0 onAction;
    public final Function0 onSecondaryAction;
    public final Function0 onTertiaryAction;
    /**
     * Two changed masks are carried because each layout takes sixteen arguments before the
     * Composer. Both masks go through updateChangedFlags, the first with the force bit set.
     */
    public final int changedFlags;
    public final int changedFlagsHigh;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        // The Composer is cast once, before the switch, because both layouts need it.
        Composer composer = (Composer) obj;
        // Only kind 0 selects the mosaic. Every other value, not just 1, falls through to the
        // column layout.
        switch (kind) {
            case 0:
                ((Integer) obj2).intValue();
                return HomeScreenKt.updateHomeLayoutMosaic(this.state, this.dimensions, this.padding, this.firstFocusRequester, this.secondFocusRequester, this.thirdFocusRequester, this.fourthFocusRequester, this.fifthFocusRequester, this.sixthFocusRequester, this.seventhFocusRequester, this.eighthFocusRequester, this.ninthFocusRequester, this.tenthFocusRequester, this.onAction, this.onSecondaryAction, this.onTertiaryAction, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), RecomposeScopeImplKt.updateChangedFlags(this.changedFlagsHigh));
            default:
                ((Integer) obj2).intValue();
                return HomeScreenKt.updateHomeLayoutColumns(this.state, this.dimensions, this.padding, this.firstFocusRequester, this.secondFocusRequester, this.thirdFocusRequester, this.fourthFocusRequester, this.fifthFocusRequester, this.sixthFocusRequester, this.seventhFocusRequester, this.eighthFocusRequester, this.ninthFocusRequester, this.tenthFocusRequester, this.onAction, this.onSecondaryAction, this.onTertiaryAction, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), RecomposeScopeImplKt.updateChangedFlags(this.changedFlagsHigh));
        }
    }

    /**
     * kind comes last, after both masks. Passing it in a mask position would select the layout by
     * flag bits instead.
     */
    public HomeFocusLambda(HomeState homeState, AppDimensions appDimensions, float padding, FocusRequester focusRequester, FocusRequester focusRequester2, FocusRequester focusRequester3, FocusRequester focusRequester4, FocusRequester focusRequester5, FocusRequester focusRequester6, FocusRequester focusRequester7, FocusRequester focusRequester8, FocusRequester focusRequester9, FocusRequester focusRequester10, Function0 function0, Function0 function02, Function0 function03, int changedFlags, int changedFlagsHigh, int kind) {
        this.kind = kind;
        this.state = homeState;
        this.dimensions = appDimensions;
        this.padding = padding;
        this.firstFocusRequester = focusRequester;
        this.secondFocusRequester = focusRequester2;
        this.thirdFocusRequester = focusRequester3;
        this.fourthFocusRequester = focusRequester4;
        this.fifthFocusRequester = focusRequester5;
        this.sixthFocusRequester = focusRequester6;
        this.seventhFocusRequester = focusRequester7;
        this.eighthFocusRequester = focusRequester8;
        this.ninthFocusRequester = focusRequester9;
        this.tenthFocusRequester = focusRequester10;
        this.onAction = function0;
        this.onSecondaryAction = function02;
        this.onTertiaryAction = function03;
        this.changedFlags = changedFlags;
        this.changedFlagsHigh = changedFlagsHigh;
    }
}
