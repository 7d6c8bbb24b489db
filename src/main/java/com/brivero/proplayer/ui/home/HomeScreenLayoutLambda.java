/*
 * Compose restart callback for updateHomeLayout. The constructor captures a HomeState, a Calendar,
 * five FocusRequesters, fifteen callbacks of mixed arity and three flag words. invoke passes them,
 * with the Composer it is given, in that same order. The callback fields are numbered in call
 * order, so each field's position in the call matches its constructor parameter.
 */
package com.brivero.proplayer.ui.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;

import java.util.Calendar;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/** Recomposition callback for the home layout. */
public final class HomeScreenLayoutLambda implements Function2 {
    public final HomeState $state;
    /**
     * Holds the reference given to the constructor, so changes made elsewhere to that Calendar
     * object are seen on the next recomposition.
     */
    public final Calendar $calendar;
    /**
     * Five positional requesters, whose order must match updateHomeLayout's parameters.
     */
    public final FocusRequester $this_with$1;
    public final FocusRequester $this_with$2;
    public final FocusRequester $this_with$3;
    public final FocusRequester $this_with$4;
    public final FocusRequester $this_with$5;
    /**
     * $this_with$6 to $this_with$13 are eight Function0 callbacks, passed in that order.
     */
    public final Function0 $this_with$6;
    public final Function0 $this_with$7;
    public final Function0 $this_with$8;
    public final Function0 $this_with$9;
    public final Function0 $this_with$10;
    public final Function0 $this_with$11;
    public final Function0 $this_with$12;
    public final Function0 $this_with$13;
    /**
     * From here, Function1 and Function0 alternate irregularly: 14 and 15 take one argument, 16
     * none, 17 to 19 one, and 20 none. A constructor argument of the wrong arity fails to compile,
     * but two of the same arity can be swapped unnoticed.
     */
    public final Function1 $this_with$14;
    public final Function1 $this_with$15;
    public final Function0 $this_with$16;
    public final Function1 $this_with$17;
    public final Function1 $this_with$18;
    public final Function1 $this_with$19;
    public final Function0 $this_with$20;
    /**
     * Three flag words are forwarded through updateChangedFlags in this order after the
     * Composer; the first gets the force bit.
     */
    public final int $$changed;
    public final int $$changed1;
    public final int $$changed2;

    public HomeScreenLayoutLambda(HomeState homeState, Calendar calendar, FocusRequester focusRequester, FocusRequester focusRequester2, FocusRequester focusRequester3, FocusRequester focusRequester4, FocusRequester focusRequester5, Function0 function0, Function0 function02, Function0 function03, Function0 function04, Function0 function05, Function0 function06, Function0 function07, Function0 function08, Function1 function1, Function1 function12, Function0 function09, Function1 function13, Function1 function14, Function1 function15, Function0 function010, int i, int i2, int i3) {
        this.$state = homeState;
        this.$calendar = calendar;
        this.$this_with$1 = focusRequester;
        this.$this_with$2 = focusRequester2;
        this.$this_with$3 = focusRequester3;
        this.$this_with$4 = focusRequester4;
        this.$this_with$5 = focusRequester5;
        this.$this_with$6 = function0;
        this.$this_with$7 = function02;
        this.$this_with$8 = function03;
        this.$this_with$9 = function04;
        this.$this_with$10 = function05;
        this.$this_with$11 = function06;
        this.$this_with$12 = function07;
        this.$this_with$13 = function08;
        this.$this_with$14 = function1;
        this.$this_with$15 = function12;
        this.$this_with$16 = function09;
        this.$this_with$17 = function13;
        this.$this_with$18 = function14;
        this.$this_with$19 = function15;
        this.$this_with$20 = function010;
        this.$$changed = i;
        this.$$changed1 = i2;
        this.$$changed2 = i3;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).getClass();
        // The Integer argument is only type-checked. All three flag words come from the captured
        // fields.
        return HomeScreenKt.updateHomeLayout(this.$state, this.$calendar, this.$this_with$1, this.$this_with$2, this.$this_with$3, this.$this_with$4, this.$this_with$5, this.$this_with$6, this.$this_with$7, this.$this_with$8, this.$this_with$9, this.$this_with$10, this.$this_with$11, this.$this_with$12, this.$this_with$13, this.$this_with$14, this.$this_with$15, this.$this_with$16, this.$this_with$17, this.$this_with$18, this.$this_with$19, this.$this_with$20, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.$$changed1), RecomposeScopeImplKt.updateChangedFlags(this.$$changed2));
    }
}
