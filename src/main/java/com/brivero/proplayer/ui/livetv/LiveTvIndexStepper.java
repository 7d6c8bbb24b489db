package com.brivero.proplayer.ui.livetv;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Zero-argument callback that moves the selection one step with the captured states; mode picks
 * the direction.
 */
public final class LiveTvIndexStepper implements Function0 {
    // 0 steps the selection forward, anything else steps it back
    public final int mode;
    public final State sourceState;
    public final MutableIntState counter;
    public final MutableState visibleFlag;

    public LiveTvIndexStepper(State sourceState, MutableIntState counter, MutableState visibleFlag, int mode) {
        this.mode = mode;
        this.sourceState = sourceState;
        this.counter = counter;
        this.visibleFlag = visibleFlag;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                // moveChannelSelection takes sourceState, counter, visibleFlag in that order, not field
                // order; the last argument is the step, +1 here.
                LiveTvScreenKt.moveChannelSelection(sourceState, counter, visibleFlag, 1);
                return Unit.INSTANCE;
            default:
                // Every mode other than 0 lands here with a step of -1.
                LiveTvScreenKt.moveChannelSelection(sourceState, counter, visibleFlag, -1);
                return Unit.INSTANCE;
        }
    }
}
