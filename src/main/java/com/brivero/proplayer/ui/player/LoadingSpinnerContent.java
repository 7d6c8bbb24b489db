/*
 * Replays a LoadingSpinner call when invoked with a Composer; its only captured input is the
 * changed mask, which gets its lowest bit set and passes through updateChangedFlags.
 */
package com.brivero.proplayer.ui.player;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LoadingSpinnerContent implements Function2 {

    public final int changed;

    public LoadingSpinnerContent(int changed) {
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // The composer's changed value is not used.
        Composer composer = (Composer) composerArg;
        PlayerCommonKt.LoadingSpinner(composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
