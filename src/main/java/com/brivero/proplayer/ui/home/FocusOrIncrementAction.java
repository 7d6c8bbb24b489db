/*
 * Builds a no-argument action whose behaviour is picked by kind. Kind 0 asks a FocusRequester for
 * focus when value exceeds 1, and any other kind writes value + 1 into a MutableIntState.
 */
package com.brivero.proplayer.ui.home;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.ui.focus.FocusRequester;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FocusOrIncrementAction implements Function0 {
    public final int kind;
    public final int value;
    public final Object target;

    /**
     * Parameters arrive as value, kind, target, not in field order, and target must suit the cast
     * in the kind's branch.
     */
    public FocusOrIncrementAction(int value, int kind, Object target) {
        this.kind = kind;
        this.value = value;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                {
                    FocusRequester focusRequester = (FocusRequester) this.target;
                    // With value 1 nothing happens; with value 2 focus is requested.
                    if (value > 1) {
                        focusRequester.requestFocus();
                    }
                    return Unit.INSTANCE;
                }
            default:
                ((MutableIntState) this.target).setIntValue(value + 1);
                return Unit.INSTANCE;
        }
    }
}
