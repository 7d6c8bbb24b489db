/*
 * Runs two no-argument callbacks as one, always first then second; if the first throws, the second
 * is not run.
 */
package com.brivero.proplayer.ui.player;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DualActionRunner implements Function0 {
    public final int variant;
    public final Function0 $first;
    public final Function0 $second;

    public DualActionRunner(Function0 function0, Function0 function02, int variant) {
        this.variant = variant;
        this.$first = function0;
        this.$second = function02;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The first callback finishes before the second starts.
        this.$first.invoke();
        this.$second.invoke();
        return Unit.INSTANCE;
    }
}
