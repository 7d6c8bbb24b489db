/*
 * Binds an int to a one-argument callback so it can be used where a no-argument action is
 * expected. Invoking it boxes the stored value, passes it to the callback and ignores the
 * callback's return value.
 */
package com.brivero.proplayer.ui.settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class IntCallbackAction implements Function0<Unit> {
    public final int variant;
    /**
     * This is the exact number handed to callback. It is fixed at construction, so a different
     * value needs a different instance.
     */
    public final int value;
    public final Function1 callback;

    /**
     * The parameter order differs from the field order: value comes first, then variant, then
     * callback.
     */
    public IntCallbackAction(int value, int variant, Function1 callback) {
        this.variant = variant;
        this.callback = callback;
        this.value = value;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        // Cases 0 through 3 and the default all perform the same box-and-call, so variant never
        // changes the result.
        switch (this.variant) {
            case 0: {
                Function1 function = this.callback;
                Integer boxed = Integer.valueOf(this.value);
                function.invoke(boxed);
                return Unit.INSTANCE;
            }
            case 1: {
                Function1 function = this.callback;
                Integer boxed = Integer.valueOf(this.value);
                function.invoke(boxed);
                return Unit.INSTANCE;
            }
            case 2: {
                Function1 function = this.callback;
                Integer boxed = Integer.valueOf(this.value);
                function.invoke(boxed);
                return Unit.INSTANCE;
            }
            case 3: {
                Function1 function = this.callback;
                Integer boxed = Integer.valueOf(this.value);
                function.invoke(boxed);
                return Unit.INSTANCE;
            }
            default: {
                Function1 function = this.callback;
                Integer boxed = Integer.valueOf(this.value);
                function.invoke(boxed);
                return Unit.INSTANCE;
            }
        }
    }
}
