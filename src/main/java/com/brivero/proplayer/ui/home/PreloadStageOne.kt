/*
 * Suspends through the flows for codes 10 and 11 in turn, each finishing first.
 */
package com.brivero.proplayer.ui.home

suspend fun HomeViewModel.preloadStageOne() {
    waitForFlowCompletion(HomeActionCallback2(this, 10))
    waitForFlowCompletion(HomeActionCallback2(this, 11))
}
