/*
 * Runs the movie loader, then the series loader, each through waitForFlowCompletion.
 */
package com.brivero.proplayer.ui.home

internal suspend fun HomeViewModel.refreshStep3() {
    waitForFlowCompletion(::loadMovies)
    waitForFlowCompletion(::loadSeries)
}
