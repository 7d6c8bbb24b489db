/*
 * Runs a caller-supplied action, then sets a piece of UI state to true and bumps a counter, as one
 * click handler; both switch branches perform the same three steps.
 */
package com.brivero.proplayer.ui.livetv;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DismissAndIncrementAction implements Function0 {
    public final int mode;
    public final Function0 onAction;
    public final MutableState visibleState;
    public final MutableIntState counter;

    public DismissAndIncrementAction(Function0 onAction, MutableState visibleState, MutableIntState counter, int mode) {
        this.mode = mode;
        this.onAction = onAction;
        this.visibleState = visibleState;
        this.counter = counter;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                // onAction runs before the state writes, so anything it reads still sees the
                // previous visible flag and counter.
                onAction.invoke();
                visibleState.setValue(Boolean.TRUE);
                MutableIntState currentCounter = counter;
                // This is a read-then-write increment: a counter at 4 becomes 5, giving observers
                // a new value on every call even when visibleState was already TRUE. At
                // Integer.MAX_VALUE it wraps to Integer.MIN_VALUE.
                currentCounter.setIntValue(currentCounter.getIntValue() + 1);
                return Unit.INSTANCE;
            default:
                onAction.invoke();
                visibleState.setValue(Boolean.TRUE);
                MutableIntState currentCounter2 = counter;
                currentCounter2.setIntValue(currentCounter2.getIntValue() + 1);
                return Unit.INSTANCE;
        }
    }
}
