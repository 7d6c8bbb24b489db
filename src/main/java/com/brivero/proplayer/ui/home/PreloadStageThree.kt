/*
 * Suspends through the flows for codes 14 and 15 in turn, each finishing first.
 */
package com.brivero.proplayer.ui.home

suspend fun HomeViewModel.preloadStageThree() {
    waitForFlowCompletion(HomeActionCallback2(this, 14))
    waitForFlowCompletion(HomeActionCallback2(this, 15))
}
