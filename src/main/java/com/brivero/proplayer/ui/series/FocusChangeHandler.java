/*
 * Handles a Compose focus change by passing the new FocusState, the label "it" and the captured
 * MutableState to a_2.q.
 */
package com.brivero.proplayer.ui.series;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FocusChangeHandler implements Function1 {
    public final int $index;
    public final MutableState $focusState;

    public FocusChangeHandler(int index, MutableState focusState) {
        this.$index = index;
        this.$focusState = focusState;
    }

    @Override
    public final Object invoke(Object focusState) {
        // The argument must be a FocusState; any other type throws ClassCastException.
        FocusState _focusState = (FocusState) focusState;
        // Each index, including values outside 0 to 3 through default, makes the identical call,
        // so $index does not alter the behaviour.
        switch($index) {
            case 0: {
                com.google.android.exoplayer2.source.ads.a_2.q(_focusState, "it", $focusState);
                return Unit.INSTANCE;
            }
            case 1: {
                com.google.android.exoplayer2.source.ads.a_2.q(_focusState, "it", $focusState);
                return Unit.INSTANCE;
            }
            case 2: {
                com.google.android.exoplayer2.source.ads.a_2.q(_focusState, "it", $focusState);
                return Unit.INSTANCE;
            }
            case 3: {
                com.google.android.exoplayer2.source.ads.a_2.q(_focusState, "it", $focusState);
                return Unit.INSTANCE;
            }
            default:
                com.google.android.exoplayer2.source.ads.a_2.q(_focusState, "it", $focusState);
                return Unit.INSTANCE;
        }
    }
}
