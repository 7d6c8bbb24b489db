/*
 * Wraps a captured call to renderMultiPlayerScreen as a function of a Composer and an int, so the
 * multi-screen view can be composed again with the same state, view model and action. Both switch
 * branches make the same call, so the value of kind does not change what runs.
 */
package com.brivero.proplayer.ui.multiscreen;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MultiScreenComposable2 implements Function2 {

    // Selects which of the bundled composable bodies runs
    public final int kind;
    public final MultiScreenState state;
    public final MultiScreenViewModel viewModel;
    public final Function0 action;
    /**
     * Changed mask of the captured call; invoke sets its lowest bit before passing it on.
     */
    public final int changedFlags;

    public MultiScreenComposable2(MultiScreenState state, MultiScreenViewModel viewModel, Function0 action, int changedFlags, int kind) {
        this.kind = kind;
        this.state = state;
        this.viewModel = viewModel;
        this.action = action;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        // The second argument, the caller's own changed value, is ignored, so only changedFlags
        // reaches the composable.
        Composer composer = (Composer) composerArg;
        MultiScreenState state = this.state;
        switch (kind) {
            case 0:
                // changedFlags gets the low bit and updateChangedFlags, as in the other wrappers.
                MultiScreenScreenKt.renderMultiPlayerScreen(state, this.viewModel, this.action, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            default:
                MultiScreenScreenKt.renderMultiPlayerScreen(state, this.viewModel, this.action, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
        }
    }
}
