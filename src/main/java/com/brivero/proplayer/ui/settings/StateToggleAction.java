/*
 * Runs one of two behaviours chosen by variant. Variant 0 steps an int level counter down toward
 * zero and runs the wrapped action only when no step is possible. Any other variant passes a
 * state's current value to a one-argument callback.
 */
package com.brivero.proplayer.ui.settings;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class StateToggleAction implements Function0<Unit> {
    public final int variant;
    /**
     * Typed as the general Function so it can hold the Function0 used by variant 0 or the
     * Function1 used otherwise; the cast in invoke throws if the type doesn't match.
     */
    public final Function action;
    public final MutableState state;

    public StateToggleAction(Function action, MutableState state, int variant) {
        this.variant = variant;
        this.action = action;
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        switch (this.variant) {
            case 0:
                Function0 function0 = (Function0) this.action;
                MutableIntState mutableIntState = (MutableIntState) this.state;
                // Example: starting at level 2, one invoke sets 1, the next sets 0, and a third,
                // at 0, runs the action without changing the level.
                int i = mutableIntState.getIntValue();
                // Steps back from level 2 to 1 and from 1 to 0; any other level runs the action
                if (i != 1) {
                    if (i != 2) {
                        function0.invoke();
                    } else {
                        mutableIntState.setIntValue(1);
                    }
                } else {
                    mutableIntState.setIntValue(0);
                }
                return Unit.INSTANCE;
            // The state is read when invoke runs, so the callback receives the value it holds at
            // that moment.
            default:
                ((Function1) this.action).invoke(this.state.getValue());
                return Unit.INSTANCE;
        }
    }
}
