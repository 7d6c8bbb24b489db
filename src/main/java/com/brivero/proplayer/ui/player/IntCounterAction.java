/*
 * Wraps one Compose integer state as either a reader or an incrementer, chosen by the kind fixed
 * at construction. A reader returns a boxed Float, while an incrementer returns Unit.INSTANCE.
 * Callers must therefore know which kind they hold before using the result.
 */
package com.brivero.proplayer.ui.player;

import androidx.compose.runtime.MutableIntState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class IntCounterAction implements Function0 {
    public final int kind;
    public final MutableIntState counter;

    public IntCounterAction(MutableIntState mutableIntState, int i) {
        this.kind = i;
        this.counter = mutableIntState;
    }

    // Kinds 0 and default read the counter as a fraction of 100; kinds 1 to 4 increment it.
    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Example: a counter of 45 gives 45 / 100.0f = 0.45f. Nothing clamps the value, so
                // 150 gives 1.5f.
                return Float.valueOf(((float) this.counter.getIntValue()) / 100.0f);
            case 1:
                MutableIntState mutableIntState = this.counter;
                // Adds one per call with no upper bound, so each call raises the reader's result
                // by 0.01.
                mutableIntState.setIntValue(mutableIntState.getIntValue() + 1);
                return Unit.INSTANCE;
            case 2:
                MutableIntState mutableIntState2 = this.counter;
                mutableIntState2.setIntValue(mutableIntState2.getIntValue() + 1);
                return Unit.INSTANCE;
            case 3:
                MutableIntState mutableIntState3 = this.counter;
                mutableIntState3.setIntValue(mutableIntState3.getIntValue() + 1);
                return Unit.INSTANCE;
            case 4:
                MutableIntState mutableIntState4 = this.counter;
                mutableIntState4.setIntValue(mutableIntState4.getIntValue() + 1);
                return Unit.INSTANCE;
            default:
                // Performs the same division as kind 0, so any kind below 0 or above 4 acts as a
                // reader.
                return Float.valueOf(((float) this.counter.getIntValue()) / 100.0f);
        }
    }
}
