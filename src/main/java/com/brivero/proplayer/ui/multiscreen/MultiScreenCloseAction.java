/*
 * Zero-argument callback that runs one MultiScreenViewModel call chosen by mode. Modes 0 and 1
 * close the channel picker, mode 2 clears the selected category by passing null, and any other
 * value dismisses the connection warning.
 */
package com.brivero.proplayer.ui.multiscreen;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MultiScreenCloseAction implements Function0 {
    public final int mode;
    public final MultiScreenViewModel viewModel;

    public MultiScreenCloseAction(MultiScreenViewModel multiScreenViewModel, int n) {
        this.mode = n;
        this.viewModel = multiScreenViewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            default: {
                this.viewModel.dismissConnectionWarning();
                return Unit.INSTANCE;
            }
            case 2: {
                this.viewModel.selectCategory(null);
                return Unit.INSTANCE;
            }
            case 1: {
                this.viewModel.closeChannelPicker();
                return Unit.INSTANCE;
            }
            case 0: 
        }
        this.viewModel.closeChannelPicker();
        return Unit.INSTANCE;
    }
}
