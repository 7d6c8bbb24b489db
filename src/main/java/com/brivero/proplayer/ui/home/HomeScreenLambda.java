/*
 * Compose restart callback for updateHomeContent. It keeps a HomeState, AppDimensions, a float
 * scale, nine FocusRequesters, three Function0 callbacks and two flag words. On invoke it passes
 * all of them, with the Composer it receives, in the constructor's parameter order. Nothing is
 * computed here: the captured values are reused as they stood when the instance was made.
 */
package com.brivero.proplayer.ui.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;

import com.brivero.proplayer.ui.theme.AppDimensions;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/** Recomposition callback for the scaled home content. */
public final class HomeScreenLambda implements Function2 {
    public final HomeState $state;
    public final AppDimensions $dimensions;
    /**
     * A primitive float, stored by value, so a later change of scale needs a new instance.
     */
    public final float $scale;
    /**
     * The nine requesters share one type, so the compiler does not catch two of them swapped in
     * the constructor call. Position alone decides their slot in updateHomeContent.
     */
    public final FocusRequester $this_with;
    public final FocusRequester $this_with$1;
    public final FocusRequester $this_with$2;
    public final FocusRequester $this_with$3;
    public final FocusRequester $this_with$4;
    public final FocusRequester $this_with$5;
    public final FocusRequester $this_with$6;
    public final FocusRequester $this_with$7;
    public final FocusRequester $this_with$8;
    public final Function0 $this_with$9;
    public final Function0 $this_with$10;
    public final Function0 $this_with$11;
    /**
     * Both flag words are passed through updateChangedFlags, in this order, after the Composer;
     * the first gets the force bit.
     */
    public final int $$changed;
    public final int $$changed1;

    /**
     * Stores the arguments without checks, so null values pass straight through to
     * updateHomeContent.
     */
    public HomeScreenLambda(HomeState homeState, AppDimensions appDimensions, float f, FocusRequester focusRequester, FocusRequester focusRequester2, FocusRequester focusRequester3, FocusRequester focusRequester4, FocusRequester focusRequester5, FocusRequester focusRequester6, FocusRequester focusRequester7, FocusRequester focusRequester8, FocusRequester focusRequester9, Function0 function0, Function0 function02, Function0 function03, int i, int i2) {
        this.$state = homeState;
        this.$dimensions = appDimensions;
        this.$scale = f;
        this.$this_with = focusRequester;
        this.$this_with$1 = focusRequester2;
        this.$this_with$2 = focusRequester3;
        this.$this_with$3 = focusRequester4;
        this.$this_with$4 = focusRequester5;
        this.$this_with$5 = focusRequester6;
        this.$this_with$6 = focusRequester7;
        this.$this_with$7 = focusRequester8;
        this.$this_with$8 = focusRequester9;
        this.$this_with$9 = function0;
        this.$this_with$10 = function02;
        this.$this_with$11 = function03;
        this.$$changed = i;
        this.$$changed1 = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).getClass();
        // The Integer argument is only type-checked and then ignored. A non-Integer throws
        // ClassCastException before anything is drawn.
        return HomeScreenKt.updateHomeContent(this.$state, this.$dimensions, this.$scale, this.$this_with, this.$this_with$1, this.$this_with$2, this.$this_with$3, this.$this_with$4, this.$this_with$5, this.$this_with$6, this.$this_with$7, this.$this_with$8, this.$this_with$9, this.$this_with$10, this.$this_with$11, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.$$changed1));
    }
}
