/*
 * Function2 that renders one multi-screen view for a captured state and view model, with the view
 * chosen by mode. Mode 0 gives the dual layout, 1 the channel-picker overlay, 2 the quad layout,
 * and any other value the triple layout. The Composer is taken from the first argument. The second
 * argument is overwritten with the state before the switch and is not otherwise read.
 */
package com.brivero.proplayer.ui.multiscreen;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MultiScreenContentComposable implements Function2 {
    public final int mode;
    public final int changed;
    public final MultiScreenState state;
    public final MultiScreenViewModel viewModel;

    /**
     * The constructor takes changed before mode, so swapping the two int arguments selects the
     * wrong renderer.
     */
    public MultiScreenContentComposable(MultiScreenState multiScreenState, MultiScreenViewModel multiScreenViewModel, int n, int n2) {
        this.mode = n2;
        this.state = multiScreenState;
        this.viewModel = multiScreenViewModel;
        this.changed = n;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        object = (Composer) object;
        int n2 = this.mode;
        object2 = this.state;
        switch (n2) {
            default: {
                // changed, with the force bit set and through updateChangedFlags, is forwarded to
                // every renderer as its Compose change flags.
                MultiScreenScreenKt.renderTripleLayout((MultiScreenState) object2, this.viewModel, (Composer) object, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            }
            case 2: {
                MultiScreenScreenKt.renderQuadLayout((MultiScreenState) object2, this.viewModel, (Composer) object, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            }
            case 1: {
                MultiScreenScreenKt.renderChannelPickerOverlay((MultiScreenState) object2, this.viewModel, (Composer) object, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            }
            case 0: 
        }
        // Mode 0 has no case of its own and falls out of the switch to the dual layout.
        MultiScreenScreenKt.renderDualLayout((MultiScreenState) object2, this.viewModel, (Composer) object, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
