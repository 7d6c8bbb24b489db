package com.brivero.proplayer.ui.home

/**
 * Sequential: the loader for 13 is created only after the call for 12 returns.
 */
suspend fun HomeViewModel.preloadStageTwo() {
    waitForFlowCompletion(ContentLoader(this, 12))
    waitForFlowCompletion(ContentLoader(this, 13))
}
