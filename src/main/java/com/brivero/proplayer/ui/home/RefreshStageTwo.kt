/*
 * Suspends through the refresh flows for codes 18 and then 19.
 */
package com.brivero.proplayer.ui.home

suspend fun HomeViewModel.refreshStageTwo() {
        waitForFlowCompletion(
            HomeActionCallback2(
                this,
                18
            )
        )
        // Runs only after the code 18 flow has completed.
        waitForFlowCompletion(
            HomeActionCallback2(
                this,
                19
            )
        )
    }
