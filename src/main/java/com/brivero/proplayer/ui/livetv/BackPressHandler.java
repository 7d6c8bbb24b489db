/*
 * Callback whose effect on two MutableStates depends on kind. Kind 0 flips the Boolean in
 * textState while flagState is false; every other kind sets flagState to false and textState to an
 * empty string.
 */
package com.brivero.proplayer.ui.livetv;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BackPressHandler implements Function0 {
    public final int kind;
    public final MutableState flagState;
    public final MutableState textState;

    public BackPressHandler(MutableState flagState, MutableState textState, int kind) {
        this.kind = kind;
        this.flagState = flagState;
        this.textState = textState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                // For kind 0, both states must hold non-null Booleans or the unboxing casts throw;
                // when flagState is true, nothing changes.
                if (!((Boolean) this.flagState.getValue())) {
                    this.textState.setValue(((Boolean) this.textState.getValue()) ^ true);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                this.flagState.setValue(Boolean.FALSE);
                this.textState.setValue("");
                return Unit.INSTANCE;
            }
        }
        this.flagState.setValue(Boolean.FALSE);
        this.textState.setValue("");
        return Unit.INSTANCE;
    }
}
