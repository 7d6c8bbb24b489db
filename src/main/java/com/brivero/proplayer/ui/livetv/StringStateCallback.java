/*
 * Hands the current string of a MutableState to a callback when invoked, reading the value at call
 * time rather than at construction.
 */
package com.brivero.proplayer.ui.livetv;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class StringStateCallback implements Function0 {
    // mode 2 skips the callback while the value is null
    public final int mode;
    public final MutableState valueState;
    public final Function1 callback;

    /**
     * Fixes mode at 2, the null-skipping branch; the three-argument constructor takes the callback
     * first and mode from its caller.
     */
    public StringStateCallback(MutableState valueState, Function1 callback) {
        this.mode = 2;
        this.valueState = valueState;
        this.callback = callback;
    }

    public StringStateCallback(Function1 callback, MutableState valueState, int mode) {
        this.mode = mode;
        this.callback = callback;
        this.valueState = valueState;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                // The cast lets null through, so in modes 0 and 1 a null value reaches the
                // callback; a non-String value throws ClassCastException.
                String value = (String) valueState.getValue();
                callback.invoke(value);
                return Unit.INSTANCE;
            case 1:
                String value2 = (String) valueState.getValue();
                callback.invoke(value2);
                return Unit.INSTANCE;
            // Reached by mode 2 and every other mode outside 0 and 1.
            default:
                String value3 = (String) valueState.getValue();
                if (value3 != null) {
                    callback.invoke(value3);
                }
                return Unit.INSTANCE;
        }
    }
}
