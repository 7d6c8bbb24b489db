package com.brivero.proplayer.ui.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/** Recomposition callback that redraws an icon button of the home screen. */
public final class HomeIconRowLambda implements Function2 {
    /**
     * These flag words are captured once and passed back on every call, $$changed with the force
     * bit set and through updateChangedFlags. A recomposition reuses the values from the moment
     * this instance was created.
     */
    public final int $$changed;
    public final int $$default;
    public final int $badgeCount;
    public final boolean $enabled;
    public final FocusRequester $focusRequester;
    public final ImageVector $icon;
    public final String $label;
    public final Function0 $onClick;
    public final boolean $selected;

    public HomeIconRowLambda(ImageVector imageVector, String str, boolean z, boolean z2, int i, FocusRequester focusRequester, Function0 function0, int i2, int i3) {
        this.$icon = imageVector;
        this.$label = str;
        this.$selected = z;
        this.$enabled = z2;
        this.$badgeCount = i;
        this.$focusRequester = focusRequester;
        this.$onClick = function0;
        this.$$changed = i2;
        this.$$default = i3;
    }

    /**
     * The first argument must be a Composer. The getClass call throws on a null or non-Integer
     * second argument; its value is otherwise unused.
     */
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).getClass();
        return HomeScreenKt.updateGamerIconButton(this.$icon, this.$label, this.$selected, this.$enabled, this.$badgeCount, this.$focusRequester, this.$onClick, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), this.$$default);
    }
}
