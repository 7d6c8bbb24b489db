/*
 * Keeps the arguments of one HomeScreenKt.PremiumCardAction$lambda$19 call and repeats that call
 * on invoke with the given Composer. The callee's result is returned unchanged.
 */
package com.brivero.proplayer.ui.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class IconButtonComposable implements Function2 {
    public final String label;
    public final ImageVector icon;
    /**
     * Held as a raw long and forwarded bit for bit; no conversion happens here.
     */
    public final long color;
    public final FocusRequester focusRequester;
    /**
     * The four actions are all Function0 and passed by position, so their order in the fields and
     * in the call must stay aligned.
     */
    public final Function0 onFirstAction;
    public final Function0 onSecondAction;
    public final Function0 onThirdAction;
    public final Function0 onFourthAction;
    public final int changed;
    public final int defaults;

    public IconButtonComposable(String label, ImageVector icon, long color, FocusRequester focusRequester,
            Function0 onFirstAction, Function0 onSecondAction, Function0 onThirdAction, Function0 onFourthAction,
            int changed, int defaults) {
        this.label = label;
        this.icon = icon;
        this.color = color;
        this.focusRequester = focusRequester;
        this.onFirstAction = onFirstAction;
        this.onSecondAction = onSecondAction;
        this.onThirdAction = onThirdAction;
        this.onFourthAction = onFourthAction;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * The Integer argument must be an Integer but is not used. Everything is forwarded to
     * HomeScreenKt unchanged, except changed, which gets the force bit and updateChangedFlags.
     */
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // A non-Composer first argument throws ClassCastException. The next line's cast makes a
        // non-Integer second argument throw too, and a null one throw NullPointerException on
        // unboxing.
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        return HomeScreenKt.PremiumCardAction$lambda$19(this.label, this.icon, this.color, this.focusRequester,
                this.onFirstAction, this.onSecondAction, this.onThirdAction, this.onFourthAction, composer,
                RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
    }
}
