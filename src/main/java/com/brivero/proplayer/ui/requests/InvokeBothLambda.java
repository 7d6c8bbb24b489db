/*
 * Runs the captured no-argument callback and returns Unit. The switch on id calls $action in the
 * same way in either branch.
 */
package com.brivero.proplayer.ui.requests;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class InvokeBothLambda implements Function0 {
    public final int id;
    public final Function0 $action;

    public InvokeBothLambda(int id, Function0 action) {
        this.id = id;
        this.$action = action;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                this.$action.invoke();
                return Unit.INSTANCE;
            default:
                this.$action.invoke();
                return Unit.INSTANCE;
        }
    }
}
