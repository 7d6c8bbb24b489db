/*
 * Acts on one of two kinds of target depending on variant: variant 0 passes index 0 and variant 1
 * passes index 1 to an int callback, and any other variant returns the view model's state.
 */
package com.brivero.proplayer.ui.settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SelectionAction implements Function0 {
    public final int variant;
    /**
     * Its runtime type must match the variant: a Function1 for 0 and 1, and a SettingsViewModel
     * otherwise. A mismatch makes the cast in invoke throw ClassCastException.
     */
    public final Object target;

    public SelectionAction(Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                ((Function1)this.target).invoke(0);
                return Unit.INSTANCE;
            case 1:
                ((Function1)this.target).invoke(1);
                return Unit.INSTANCE;
            default:
                return ((SettingsViewModel)this.target).getState();
        }
    }
}
