/*
 * Passes the TMDB home loader, then the trailers loader, to waitForFlowCompletion.
 */
package com.brivero.proplayer.ui.home

internal suspend fun HomeViewModel.refreshStep5() {
    waitForFlowCompletion(::loadTmdbHome)
    waitForFlowCompletion(::loadTrailers)
}
