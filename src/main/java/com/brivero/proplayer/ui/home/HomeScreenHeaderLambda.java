/*
 * Recomposes one navigation item by calling HomeScreenKt.showNavItem with the captured icon,
 * label, selection and focus flags, a focus-change handler and two click callbacks. The Composer
 * arrives as the first argument, and the stored values are passed in the same order in which they
 * were captured.
 */
package com.brivero.proplayer.ui.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class HomeScreenHeaderLambda implements Function2 {
    public final ImageVector icon;
    public final String label;
    public final boolean isSelected;
    public final boolean isFocused;
    public final Function1 onFocusChange;
    public final Function0 onClick;
    public final Function0 onNavigate;
    /**
     * This mask is supplied by the creator, and invoke sets its low force bit before passing it
     * on.
     */
    public final int changedFlags;

    public HomeScreenHeaderLambda(ImageVector icon, String label, boolean isSelected, boolean isFocused, Function1 onFocusChange, Function0 onClick, Function0 onNavigate, int changedFlags) {
        this.icon = icon;
        this.label = label;
        this.isSelected = isSelected;
        this.isFocused = isFocused;
        this.onFocusChange = onFocusChange;
        this.onClick = onClick;
        this.onNavigate = onNavigate;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The Integer argument is unboxed and discarded. The captured changedFlags, with the
        // force bit set and through updateChangedFlags, are passed instead.
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        return HomeScreenKt.showNavItem(this.icon, this.label, this.isSelected, this.isFocused, this.onFocusChange, this.onClick, this.onNavigate, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
    }
}
