/*
 * Both index branches run the same two steps, so index does not change the outcome. The view
 * model's player is stopped before callback runs, and if stopPlayer throws, callback is never
 * reached.
 */
package com.brivero.proplayer.ui.epg;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Stops the player, then runs the callback; index selects the call site
public final class StopPlayerAction implements Function0 {
    public final int index;
    public final EpgGuideViewModel model;
    /**
     * callback is invoked with no arguments, and its return value is dropped.
     */
    public final Function0 callback;

    public StopPlayerAction(EpgGuideViewModel model, Function0 callback, int index) {
        this.index = index;
        this.model = model;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                this.model.stopPlayer();
                this.callback.invoke();
                return Unit.INSTANCE;

            default:
                this.model.stopPlayer();
                this.callback.invoke();
                return Unit.INSTANCE;
        }
    }
}
