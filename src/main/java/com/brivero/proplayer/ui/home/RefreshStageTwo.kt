package com.brivero.proplayer.ui.home

/**
 * Sequential: the loader for 19 is created only after the call for 18 returns.
 */
suspend fun HomeViewModel.refreshStageTwo() {
        waitForFlowCompletion(
            ContentLoader(
                this,
                18
            )
        )
        waitForFlowCompletion(
            ContentLoader(
                this,
                19
            )
        )
    }
