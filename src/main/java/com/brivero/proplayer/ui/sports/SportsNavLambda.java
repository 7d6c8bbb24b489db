/*
 * Zero-argument callback whose behavior depends on id. Ids 0 and 1 both invoke the captured
 * Function0, and every other id stores SportsScreen.CATEGORIES in the captured MutableState. The
 * captured object must have the type its id expects, or the cast throws ClassCastException.
 */
package com.brivero.proplayer.ui.sports;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SportsNavLambda implements Function0 {
    // Selects which of the merged lambda bodies this instance runs.
    public final int id;
    public final Object captured;

    public SportsNavLambda(Object obj, int i) {
        this.id = i;
        this.captured = obj;
    }

    @Override
    public final Object invoke() {
        switch (id) {
            case 0:
                ((Function0) this.captured).invoke();
                return Unit.INSTANCE;
            case 1:
                ((Function0) this.captured).invoke();
                return Unit.INSTANCE;
            default:
                ((MutableState) this.captured).setValue(SportsScreen.CATEGORIES);
                return Unit.INSTANCE;
        }
    }
}
