/*
 * Cleanup callback that either stops or releases the live TV player. In both modes it then clears
 * the view model's caches and calls the completion callback, always in that order.
 */
package com.brivero.proplayer.ui.livetv;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PlayerCleanupAction implements Function0 {
    // 0 stops the player, any other value releases it
    public final int $mode;
    public final LiveTvViewModel $viewModel;
    public final Function0 $onDone;
    
    public PlayerCleanupAction(LiveTvViewModel $viewModel, Function0 $onDone, int $mode) {
        this.$mode = $mode;
        this.$viewModel = $viewModel;
        this.$onDone = $onDone;
    }
    
    @Override
    public final Object invoke() {
        // Any mode other than 0, negative values included, takes the release path.
        switch ($mode) {
            case 0:
                $viewModel.stopPlayer();
                $viewModel.clearCaches();
                $onDone.invoke();
                return Unit.INSTANCE;
            default:
                $viewModel.releasePlayer();
                $viewModel.clearCaches();
                $onDone.invoke();
                return Unit.INSTANCE;
        }
    }
}
