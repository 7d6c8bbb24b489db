/*
 * Wraps a no-argument action as a Kotlin Function0 that runs it and returns Unit.
 */
package com.brivero.proplayer.ui.series;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CallbackInvoker implements Function0 {
    public final int $index;
    public final Function0 $action;

    public CallbackInvoker(int index, Function0 action) {
        this.$index = index;
        this.$action = action;
    }

    @Override
    public final Object invoke() {
        // Every branch, including default for values outside 0 to 3, runs the action and returns
        // Unit, so $index never changes the outcome.
        switch($index) {
            case 0:
                $action.invoke();
                return Unit.INSTANCE;
            case 1: {
                $action.invoke();
                return Unit.INSTANCE;
            }
            case 2: {
                $action.invoke();
                return Unit.INSTANCE;
            }
            case 3: {
                $action.invoke();
                return Unit.INSTANCE;
            }
            default:
                $action.invoke();
                return Unit.INSTANCE;
        }
    }
}
