/*
 * Suspends through the refresh flows for codes 16 and then 17.
 */
package com.brivero.proplayer.ui.home

suspend fun HomeViewModel.refreshStageOne() {
        waitForFlowCompletion(
            HomeActionCallback2(
                this,
                16
            )
        )
        // Runs only after the code 16 flow has completed.
        waitForFlowCompletion(
            HomeActionCallback2(
                this,
                17
            )
        )
    }
