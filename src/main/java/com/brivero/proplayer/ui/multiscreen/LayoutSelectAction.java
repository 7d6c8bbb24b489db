/*
 * Zero-argument callback that passes one fixed value to the captured Function1, chosen by mode:
 * mode 0 passes DUAL, mode 1 TRIPLE and mode 2 QUAD.
 */
package com.brivero.proplayer.ui.multiscreen;

import com.brivero.proplayer.data.security.SecureLogger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class LayoutSelectAction implements Function0 {
    public final int mode;
    public final Function1 onLayoutSelected;

    public LayoutSelectAction(Function1 function1, int n) {
        this.mode = n;
        this.onLayoutSelected = function1;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            default: {
                // Any other mode passes false instead of a layout and logs "Screen UNLOCKED" under
                // the GestureOverlay tag. For those modes the callback must accept a Boolean.
                this.onLayoutSelected.invoke(false);
                SecureLogger.INSTANCE.d("GestureOverlay", "Screen UNLOCKED");
                return Unit.INSTANCE;
            }
            case 2: {
                this.onLayoutSelected.invoke(MultiScreenLayout.QUAD);
                return Unit.INSTANCE;
            }
            case 1: {
                this.onLayoutSelected.invoke(MultiScreenLayout.TRIPLE);
                return Unit.INSTANCE;
            }
            case 0: 
        }
        this.onLayoutSelected.invoke(MultiScreenLayout.DUAL);
        return Unit.INSTANCE;
    }
}
