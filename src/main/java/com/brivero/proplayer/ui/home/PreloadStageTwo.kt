/*
 * Suspends through the flows for codes 12 and 13 in turn, each finishing first.
 */
package com.brivero.proplayer.ui.home

suspend fun HomeViewModel.preloadStageTwo() {
    waitForFlowCompletion(HomeActionCallback2(this, 12))
    waitForFlowCompletion(HomeActionCallback2(this, 13))
}
