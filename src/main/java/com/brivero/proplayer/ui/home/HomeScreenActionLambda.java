/*
 * Compose restart callback for updateHomeActions. It captures a HomeState, nine FocusRequesters,
 * seven Function0 callbacks and two changed-flag words. On invoke it forwards all of them, with
 * the given Composer, in exactly the constructor's parameter order. Adding or moving a parameter
 * of updateHomeActions therefore means changing the fields, the constructor and the call together.
 */
package com.brivero.proplayer.ui.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/** Recomposition callback for the home action area. */
public final class HomeScreenActionLambda implements Function2 {
    /**
     * Gets the force bit (value | 1) before updateChangedFlags, so the restarted call is treated
     * as forced.
     */
    public final int $$changed;
    /**
     * Passed through updateChangedFlags without the force bit.
     */
    public final int $$changed1;
    public final HomeState $state;
    /**
     * The nine requesters are positional and share one type. Swapping two of them in the
     * constructor call still compiles and hands updateHomeActions the requesters in the wrong
     * slots.
     */
    public final FocusRequester $this_with$0;
    public final FocusRequester $this_with$1;
    public final FocusRequester $this_with$2;
    public final FocusRequester $this_with$3;
    public final FocusRequester $this_with$4;
    public final FocusRequester $this_with$5;
    public final FocusRequester $this_with$6;
    public final FocusRequester $this_with$7;
    public final FocusRequester $this_with$8;
    /**
     * The seven callbacks are likewise all Function0, so their order in the constructor call alone
     * decides which action each one serves.
     */
    public final Function0 $this_with$9;
    public final Function0 $this_with$10;
    public final Function0 $this_with$11;
    public final Function0 $this_with$12;
    public final Function0 $this_with$13;
    public final Function0 $this_with$14;
    public final Function0 $this_with$15;

    public HomeScreenActionLambda(HomeState homeState, FocusRequester focusRequester, FocusRequester focusRequester2, FocusRequester focusRequester3, FocusRequester focusRequester4, FocusRequester focusRequester5, FocusRequester focusRequester6, FocusRequester focusRequester7, FocusRequester focusRequester8, FocusRequester focusRequester9, Function0 function0, Function0 function02, Function0 function03, Function0 function04, Function0 function05, Function0 function06, Function0 function07, int i, int i2) {
        this.$state = homeState;
        this.$this_with$0 = focusRequester;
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
        this.$this_with$12 = function04;
        this.$this_with$13 = function05;
        this.$this_with$14 = function06;
        this.$this_with$15 = function07;
        this.$$changed = i;
        this.$$changed1 = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).getClass();
        // The Integer argument is only type-checked. The flags come from the captured words, not
        // from it.
        return HomeScreenKt.updateHomeActions(this.$state, this.$this_with$0, this.$this_with$1, this.$this_with$2, this.$this_with$3, this.$this_with$4, this.$this_with$5, this.$this_with$6, this.$this_with$7, this.$this_with$8, this.$this_with$9, this.$this_with$10, this.$this_with$11, this.$this_with$12, this.$this_with$13, this.$this_with$14, this.$this_with$15, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.$$changed1));
    }
}
