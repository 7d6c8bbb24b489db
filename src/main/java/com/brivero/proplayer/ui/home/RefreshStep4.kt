/*
 * Passes the live category loader, then the live channel loader, to waitForFlowCompletion.
 */
package com.brivero.proplayer.ui.home

internal suspend fun HomeViewModel.refreshStep4() {
    waitForFlowCompletion(::loadLiveCategories)
    waitForFlowCompletion(::loadLiveChannels)
}
