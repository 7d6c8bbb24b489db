/*
 * Holds every argument of one HomeScreenKt.NextvTopBar call so the call can be made again with
 * whatever Composer is handed to invoke. All state is fixed in final fields at construction, and
 * invoke forwards it in the same positional order. Any change of argument therefore needs a new
 * instance.
 */
package com.brivero.proplayer.ui.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;

import com.brivero.proplayer.ui.theme.AppDimensions;

import java.util.Calendar;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class CalendarSectionComposable implements Function2 {
    /**
     * Stored by reference, so later changes to this Calendar object are seen by the next invoke.
     */
    public final Calendar calendar;
    public final AppDimensions dimensions;
    public final int selectedIndex;
    public final boolean enabled;
    /**
     * The five click callbacks share one type and so do the three focus requesters, so NextvTopBar
     * tells them apart only by position. Swapping two fields here or in the call would rewire them
     * without a compile error.
     */
    public final Function0 onFirstClick;
    public final Function0 onSecondClick;
    public final Function0 onThirdClick;
    public final Function0 onFourthClick;
    public final Function0 onFifthClick;
    public final FocusRequester firstFocusRequester;
    public final FocusRequester secondFocusRequester;
    public final FocusRequester thirdFocusRequester;
    public final int changed;
    public final int changed1;
    public final int defaults;

    public CalendarSectionComposable(Calendar calendar, AppDimensions dimensions, int selectedIndex, boolean enabled,
            Function0 onFirstClick, Function0 onSecondClick, Function0 onThirdClick, Function0 onFourthClick,
            Function0 onFifthClick, FocusRequester firstFocusRequester, FocusRequester secondFocusRequester,
            FocusRequester thirdFocusRequester, int changed, int changed1, int defaults) {
        this.calendar = calendar;
        this.dimensions = dimensions;
        this.selectedIndex = selectedIndex;
        this.enabled = enabled;
        this.onFirstClick = onFirstClick;
        this.onSecondClick = onSecondClick;
        this.onThirdClick = onThirdClick;
        this.onFourthClick = onFourthClick;
        this.onFifthClick = onFifthClick;
        this.firstFocusRequester = firstFocusRequester;
        this.secondFocusRequester = secondFocusRequester;
        this.thirdFocusRequester = thirdFocusRequester;
        this.changed = changed;
        this.changed1 = changed1;
        this.defaults = defaults;
    }

    /**
     * The Integer argument is ignored. All rendering is delegated to HomeScreenKt. The stored change
     * masks go through updateChangedFlags, the first with the force bit set; the defaults mask is
     * passed as is.
     */
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Throws ClassCastException if the first argument is not a Composer. The second argument
        // is never read, so any value, even null, is accepted.
        Composer composer = (Composer) obj;
        HomeScreenKt.NextvTopBar(this.calendar, this.dimensions, this.selectedIndex, this.enabled,
                this.onFirstClick, this.onSecondClick, this.onThirdClick, this.onFourthClick, this.onFifthClick,
                this.firstFocusRequester, this.secondFocusRequester, this.thirdFocusRequester, composer,
                RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.changed1), this.defaults);
        // Nothing from the forwarded call is returned; every invoke yields Unit.INSTANCE.
        return Unit.INSTANCE;
    }
}
