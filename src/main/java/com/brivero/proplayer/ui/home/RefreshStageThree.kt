/*
 * Suspends through the refresh flows for codes 20 and then 21.
 */
package com.brivero.proplayer.ui.home

suspend fun HomeViewModel.refreshStageThree() {
        waitForFlowCompletion(
            HomeActionCallback2(
                this,
                20
            )
        )
        // Runs only after the code 20 flow has completed.
        waitForFlowCompletion(
            HomeActionCallback2(
                this,
                21
            )
        )
    }
