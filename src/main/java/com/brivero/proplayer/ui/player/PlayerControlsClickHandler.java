/*
 * Click callbacks for player controls. Each records the interaction time and then changes one
 * shared state: kind 0 flips a Boolean, and any other kind advances a ScreenResizeMode to its next
 * value.
 */
package com.brivero.proplayer.ui.player;

import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PlayerControlsClickHandler implements Function0 {

    // Selects which of the bundled click handlers runs
    public final int kind;
    public final MutableLongState lastInteractionTime;
    /**
     * Must hold a Boolean for kind 0 and a ScreenResizeMode otherwise, or the cast in invoke
     * throws ClassCastException on click.
     */
    public final MutableState targetState;

    public PlayerControlsClickHandler(MutableLongState lastInteractionTime, MutableState targetState, int kind) {
        this.kind = kind;
        this.lastInteractionTime = lastInteractionTime;
        this.targetState = targetState;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        MutableLongState lastInteractionTime = this.lastInteractionTime;
        MutableState targetState = this.targetState;
        switch (kind) {
            case 0:
                lastInteractionTime.setLongValue(System.currentTimeMillis());
                // A null value would throw on unboxing here, so the state must hold a Boolean from
                // the start.
                targetState.setValue(!(Boolean) targetState.getValue());
                return Unit.INSTANCE;
            case 1:
                lastInteractionTime.setLongValue(System.currentTimeMillis());
                targetState.setValue(((ScreenResizeMode) targetState.getValue()).next());
                return Unit.INSTANCE;
            default:
                lastInteractionTime.setLongValue(System.currentTimeMillis());
                targetState.setValue(((ScreenResizeMode) targetState.getValue()).next());
                return Unit.INSTANCE;
        }
    }
}
