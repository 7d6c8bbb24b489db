package com.brivero.proplayer.ui.home

/**
 * Sequential: the loader for 15 is created only after the call for 14 returns.
 */
suspend fun HomeViewModel.preloadStageThree() {
    waitForFlowCompletion(ContentLoader(this, 14))
    waitForFlowCompletion(ContentLoader(this, 15))
}
