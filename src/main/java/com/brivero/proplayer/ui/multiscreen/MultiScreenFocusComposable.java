/*
 * Function2 that calls renderCategoryPill with every captured value in constructor order, plus the
 * Composer taken from its first argument. The second argument is never read.
 */
package com.brivero.proplayer.ui.multiscreen;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MultiScreenFocusComposable implements Function2 {
    public final String name;
    /**
     * Despite its name this is not a branch selector; it is a plain boolean passed as the pill's
     * second argument.
     */
    public final boolean mode;
    public final Function0 onClick;
    public final FocusRequester focusRequester;
    public final Function0 onLongClick;
    public final Function0 onFocus;
    public final int changed;
    /**
     * Forwarded unchanged, unlike changed, which has its lowest bit set and goes through
     * updateChangedFlags.
     */
    public final int changedFlags;

    public MultiScreenFocusComposable(String string, boolean bl, Function0 function0, FocusRequester focusRequester, Function0 function02, Function0 function03, int n, int n2) {
        this.name = string;
        this.mode = bl;
        this.onClick = function0;
        this.focusRequester = focusRequester;
        this.onLongClick = function02;
        this.onFocus = function03;
        this.changed = n;
        this.changedFlags = n2;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        object = (Composer) object;
        MultiScreenScreenKt.renderCategoryPill(this.name, this.mode, this.onClick, this.focusRequester, this.onLongClick, this.onFocus, (Composer) object, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.changedFlags);
        return Unit.INSTANCE;
    }
}
