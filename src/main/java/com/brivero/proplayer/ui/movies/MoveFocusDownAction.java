/*
 * Wraps a FocusManager in a no-argument callback that calls FocusRequestDelayKt.moveFocusDown with
 * it and returns Unit.
 */
package com.brivero.proplayer.ui.movies;

import androidx.compose.ui.focus.FocusDirection;
import androidx.compose.ui.focus.FocusManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MoveFocusDownAction implements Function0 {
    // Selects which lambda body invoke runs.
    public final int variant;
    public final FocusManager focusManager;

    public MoveFocusDownAction(FocusManager focusManager, int i) {
        this.variant = i;
        this.focusManager = focusManager;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The variant makes no difference: case 0 and every other value make the same call.
        switch (this.variant) {
            case 0:
                FocusRequestDelayKt.moveFocusDown(this.focusManager);
                return Unit.INSTANCE;
            default:
                FocusRequestDelayKt.moveFocusDown(this.focusManager);
                return Unit.INSTANCE;
        }
    }
}
