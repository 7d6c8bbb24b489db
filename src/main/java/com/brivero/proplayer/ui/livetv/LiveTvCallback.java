/*
 * Dispatches a no-argument callback to LiveTvViewModel by kind: 0 clears the search query, 1 stops
 * the player, 2 and 3 run the primary and secondary actions, and any other value runs the default
 * action.
 */
package com.brivero.proplayer.ui.livetv;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LiveTvCallback implements Function0 {
    public final int kind;
    public final LiveTvViewModel viewModel;

    public LiveTvCallback(LiveTvViewModel viewModel, int n) {
        this.kind = n;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            default: {
                return LiveTvViewModel.performDefaultAction(this.viewModel);
            }
            case 3: {
                return LiveTvViewModel.performSecondaryAction(this.viewModel);
            }
            case 2: {
                return LiveTvViewModel.performPrimaryAction(this.viewModel);
            }
            case 1: {
                this.viewModel.stopPlayer();
                return Unit.INSTANCE;
            }
            // Case 0 has no body and falls out of the switch to the onSearchQueryChange call
            // below. Listing default first does not change which label matches.
            case 0: 
        }
        this.viewModel.onSearchQueryChange("");
        return Unit.INSTANCE;
    }
}
