/*
 * Changes one captured MutableState in one of three ways chosen by id: reset it to null, flip a
 * boolean, or set it to true.
 */
package com.brivero.proplayer.ui.requests;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SearchStateAction implements Function0 {
    public final int id;
    public final MutableState state;

    public SearchStateAction(int id, MutableState state) {
        this.id = id;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                // Case 0 treats the state as nullable, while the other cases use the boolean
                // helpers, so each instance needs a state of the kind its id expects.
                this.state.setValue(null);
                return Unit.INSTANCE;
            case 1:
                MutableState state = this.state;
                // Two calls in a row return the state to its starting value.
                ContentRequestsScreenKt.setStateValue(state, !ContentRequestsScreenKt.getStateValue(state));
                return Unit.INSTANCE;
            default:
                ContentRequestsScreenKt.setStateValue(this.state, true);
                return Unit.INSTANCE;
        }
    }
}
