/*
 * A one-argument callback that takes a Long, stores it in a long state and raises a boolean flag
 * once the value is positive. Every kind runs the same steps, so the kind value makes no
 * difference to the result.
 */
package com.brivero.proplayer.ui.player;

import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PositionUpdateHandler implements Function1 {
    public final int kind;
    public final MutableLongState timeState;
    public final MutableState flagState;

    public PositionUpdateHandler(MutableLongState mutableLongState, MutableState mutableState, int i) {
        this.kind = i;
        this.timeState = mutableLongState;
        this.flagState = mutableState;
    }

    // Stores the reported value and raises the flag once it is positive.
    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // The argument must be a boxed Long. Any other type throws ClassCastException, and
                // null throws NullPointerException on unboxing.
                long longValue = (Long) obj;
                this.timeState.setLongValue(longValue);
                // A zero or negative value is still stored but leaves the flag as it was. Nothing
                // here ever sets the flag back to false.
                if (longValue > 0) {
                    this.flagState.setValue(true);
                }
                return Unit.INSTANCE;
            case 1:
                long longValue2 = (Long) obj;
                this.timeState.setLongValue(longValue2);
                if (longValue2 > 0) {
                    this.flagState.setValue(true);
                }
                return Unit.INSTANCE;
            default:
                long longValue3 = (Long) obj;
                this.timeState.setLongValue(longValue3);
                if (longValue3 > 0) {
                    this.flagState.setValue(true);
                }
                return Unit.INSTANCE;
        }
    }
}
