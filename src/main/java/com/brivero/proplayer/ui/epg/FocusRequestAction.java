/*
 * Wraps a FocusRequester in a no-argument callback: invoke calls requestFocus on it and returns
 * Unit. index is stored and switched on, but cases 0 through 28 and the default all run that same
 * call, so index has no effect on the outcome.
 */
package com.brivero.proplayer.ui.epg;

import androidx.compose.ui.focus.FocusRequester;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Shared focus lambda; index selects the call site
public final class FocusRequestAction implements Function0 {
    /**
     * Values 0 through 28 each have their own case. Any other value, negatives included, falls to
     * default, which has the same effect.
     */
    public final int index;
    /**
     * Focus only moves if this requester is attached to a composable through a focusRequester
     * modifier when invoke runs.
     */
    public final FocusRequester focusRequester;

    /**
     * The requester comes first and index last, the reverse of the field order; both are stored
     * unchanged.
     */
    public FocusRequestAction(FocusRequester focusRequester, int index) {
        this.index = index;
        this.focusRequester = focusRequester;
    }

    /**
     * Returns Unit.INSTANCE because Function0's invoke must return an Object.
     */
    @Override
    public final Object invoke() {
        // Changing one case's body alters only instances built with that index; all the others
        // keep calling requestFocus.
        switch (this.index) {
            case 0:
                this.focusRequester.requestFocus();
                return Unit.INSTANCE;
            case 1:
                this.focusRequester.requestFocus();
                return Unit.INSTANCE;
            case 2:
                this.focusRequester.requestFocus();
                return Unit.INSTANCE;
            case 3:
                this.focusRequester.requestFocus();
                return Unit.INSTANCE;
            case 4:
                this.focusRequester.requestFocus();
                return Unit.INSTANCE;
            case 5:
                this.focusRequester.requestFocus();
                return Unit.INSTANCE;
            case 6:
                this.focusRequester.requestFocus();
                return Unit.INSTANCE;
            case 7:
                this.focusRequester.requestFocus();
                return Unit.INSTANCE;
            case 8:
                this.focusRequester.requestFocus();
                return Unit.INSTANCE;
            case 9:
                this.focusRequester.requestFocus();
                return Unit.INSTANCE;
            case 10:
                this.focusRequester.requestFocus();
                return Unit.INSTANCE;
            case 11:
                this.focusRequester.requestFocus();
                return Unit.INSTANCE;
            case 12:
                this.focusRequester.requestFocus();
                return Unit.INSTANCE;
            case 13:
                this.focusRequester.requestFocus();
                return Unit.INSTANCE;
            case 14:
                this.focusRequester.requestFocus();
                return Unit.INSTANCE;
            case 15:
                this.focusRequester.requestFocus();
                return Unit.INSTANCE;
            case 16:
                this.focusRequester.requestFocus();
                return Unit.INSTANCE;
            case 17:
                this.focusRequester.requestFocus();
                return Unit.INSTANCE;
            case 18:
                this.focusRequester.requestFocus();
                return Unit.INSTANCE;
            case 19:
                this.focusRequester.requestFocus();
                return Unit.INSTANCE;
            case 20:
                this.focusRequester.requestFocus();
                return Unit.INSTANCE;
            case 21:
                this.focusRequester.requestFocus();
                return Unit.INSTANCE;
            case 22:
                this.focusRequester.requestFocus();
                return Unit.INSTANCE;
            case 23:
                this.focusRequester.requestFocus();
                return Unit.INSTANCE;
            case 24:
                this.focusRequester.requestFocus();
                return Unit.INSTANCE;
            case 25:
                this.focusRequester.requestFocus();
                return Unit.INSTANCE;
            case 26:
                this.focusRequester.requestFocus();
                return Unit.INSTANCE;
            case 27:
                this.focusRequester.requestFocus();
                return Unit.INSTANCE;
            case 28:
                this.focusRequester.requestFocus();
                return Unit.INSTANCE;
            default:
                this.focusRequester.requestFocus();
                return Unit.INSTANCE;
        }
    }
}
