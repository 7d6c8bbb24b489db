/*
 * A no-argument callback that runs two other callbacks in a fixed order, first then second, and
 * returns Unit so the pair can be passed anywhere a single Function0 is expected.
 */
package com.brivero.proplayer.ui.player;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DualCallbackInvoker implements Function0 {
    public final int kind;
    public final Function0 first;
    public final Function0 second;

    public DualCallbackInvoker(Function0 callback1, Function0 callback2, int kind) {
        this.kind = kind;
        this.first = callback1;
        this.second = callback2;
    }

    @Override
    public final Object invoke() {
        // Every kind value, including ones outside 0 to 4, runs the same two calls in the same
        // order, so kind changes no behavior. If first throws, second is never run.
        switch (this.kind) {
            case 0:
                this.first.invoke();
                this.second.invoke();
                return Unit.INSTANCE;
            case 1:
                this.first.invoke();
                this.second.invoke();
                return Unit.INSTANCE;
            case 2:
                this.first.invoke();
                this.second.invoke();
                return Unit.INSTANCE;
            case 3:
                this.first.invoke();
                this.second.invoke();
                return Unit.INSTANCE;
            case 4:
                this.first.invoke();
                this.second.invoke();
                return Unit.INSTANCE;
            default:
                this.first.invoke();
                this.second.invoke();
                return Unit.INSTANCE;
        }
    }
}
