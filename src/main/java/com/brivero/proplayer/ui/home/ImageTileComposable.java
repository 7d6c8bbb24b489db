/*
 * Holds the arguments of one HomeScreenKt.TopBarActionPill$lambda$14 call and repeats the call
 * with the Composer given to invoke. It returns what the callee returns.
 */
package com.brivero.proplayer.ui.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ImageTileComposable implements Function2 {
    public final ImageVector icon;
    public final String label;
    public final long color;
    /**
     * Fixed at construction. invoke always forwards this captured value, so a new selection needs
     * a new instance.
     */
    public final boolean selected;
    /**
     * Forwarded untouched; this class never calls it.
     */
    public final Function0 onClick;
    public final FocusRequester focusRequester;
    public final int changed;
    public final int defaults;

    public ImageTileComposable(ImageVector icon, String label, long color, boolean selected, Function0 onClick,
            FocusRequester focusRequester, int changed, int defaults) {
        this.icon = icon;
        this.label = label;
        this.color = color;
        this.selected = selected;
        this.onClick = onClick;
        this.focusRequester = focusRequester;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * The Integer argument is checked by the cast and ignored. The changed mask goes to
     * HomeScreenKt with the force bit set and through updateChangedFlags, the default mask
     * unchanged.
     */
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Returns the callee's result directly, not Unit.INSTANCE.
        return HomeScreenKt.TopBarActionPill$lambda$14(this.icon, this.label, this.color, this.selected, this.onClick,
                this.focusRequester, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
    }
}
