/*
 * Records every argument of one HomeScreenKt._init_$lambda$22 call in final fields. It replays
 * that call each time invoke receives a Composer, returning the callee's own result rather than
 * Unit. Since nothing is mutable, any changed argument needs a new instance.
 */
package com.brivero.proplayer.ui.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;

import com.brivero.proplayer.ui.theme.AppDimensions;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class HomeSectionComposable implements Function2 {
    public final Modifier modifier;
    public final String title;
    public final String subtitle;
    public final int selectedIndex;
    /**
     * A second Function2, passed on untouched; this class never invokes it itself.
     */
    public final Function2 content;
    /**
     * Stored by reference, so later changes to this list object are visible at the next invoke.
     */
    public final List items;
    public final AppDimensions dimensions;
    public final boolean enabled;
    public final FocusRequester focusRequester;
    /**
     * The five click callbacks all have type Function0, so only their position in the forwarded
     * call tells them apart.
     */
    public final Function0 onFirstClick;
    public final Function0 onSecondClick;
    public final Function0 onThirdClick;
    public final Function0 onFourthClick;
    public final Function0 onFifthClick;
    public final int changed;
    public final int changed1;
    public final int defaults;

    /**
     * Parameter order must match the forwarded call field for field. The compiler catches a swap
     * only between parameters of different types.
     */
    public HomeSectionComposable(Modifier modifier, String title, String subtitle, int selectedIndex,
            Function2 content, List items, AppDimensions dimensions, boolean enabled, FocusRequester focusRequester,
            Function0 onFirstClick, Function0 onSecondClick, Function0 onThirdClick, Function0 onFourthClick,
            Function0 onFifthClick, int changed, int changed1, int defaults) {
        this.modifier = modifier;
        this.title = title;
        this.subtitle = subtitle;
        this.selectedIndex = selectedIndex;
        this.content = content;
        this.items = items;
        this.dimensions = dimensions;
        this.enabled = enabled;
        this.focusRequester = focusRequester;
        this.onFirstClick = onFirstClick;
        this.onSecondClick = onSecondClick;
        this.onThirdClick = onThirdClick;
        this.onFourthClick = onFourthClick;
        this.onFifthClick = onFifthClick;
        this.changed = changed;
        this.changed1 = changed1;
        this.defaults = defaults;
    }

    /**
     * The Integer argument is unboxed only to enforce its type and is otherwise unused. Drawing is
     * delegated to HomeScreenKt: both changed masks go through updateChangedFlags, the first with
     * the force bit set, and the default mask is passed as captured.
     */
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Throws ClassCastException if the first argument is not a Composer.
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Returns whatever the callee returns, so a caller gets that value rather than a fixed
        // Unit.
        return HomeScreenKt._init_$lambda$22(this.modifier, this.title, this.subtitle, this.selectedIndex,
                this.content, this.items, this.dimensions, this.enabled, this.focusRequester, this.onFirstClick,
                this.onSecondClick, this.onThirdClick, this.onFourthClick, this.onFifthClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1),
                RecomposeScopeImplKt.updateChangedFlags(this.changed1), this.defaults);
    }
}
