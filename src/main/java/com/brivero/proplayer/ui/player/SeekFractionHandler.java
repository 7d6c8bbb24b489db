/*
 * Turns a Float fraction into a position within the stored duration. Along the way it stamps the
 * interaction time and sets a flag to true. Both kinds run the same steps.
 */
package com.brivero.proplayer.ui.player;

import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SeekFractionHandler implements Function1 {
    public final int kind;
    public final MutableLongState timeState;
    public final MutableState flagState;
    public final MutableLongState durationState;
    public final MutableLongState positionState;

    public SeekFractionHandler(MutableLongState mutableLongState, MutableState mutableState, MutableLongState mutableLongState2, MutableLongState mutableLongState3, int i) {
        this.kind = i;
        this.timeState = mutableLongState;
        this.flagState = mutableState;
        this.durationState = mutableLongState2;
        this.positionState = mutableLongState3;
    }

    // Converts a 0..1 fraction into a position within the duration.
    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // Expects a boxed Float; any other type, or null, throws when it is unboxed.
                float floatValue = (Float) obj;
                this.timeState.setLongValue(System.currentTimeMillis());
                // Set to true on every call; nothing here clears it.
                this.flagState.setValue(true);
                // The duration is converted to float before the multiply, and the result is cut
                // toward zero by the cast to long. Example: 120000 × 0.25f gives 30000. Fractions
                // outside 0 to 1 are not clamped. Durations above 16777216 ms no longer fit
                // exactly in a float.
                this.positionState.setLongValue((long) (((float) this.durationState.getLongValue()) * floatValue));
                return Unit.INSTANCE;
            default:
                float floatValue2 = (Float) obj;
                this.timeState.setLongValue(System.currentTimeMillis());
                this.flagState.setValue(true);
                this.positionState.setLongValue((long) (((float) this.durationState.getLongValue()) * floatValue2));
                return Unit.INSTANCE;
        }
    }
}
