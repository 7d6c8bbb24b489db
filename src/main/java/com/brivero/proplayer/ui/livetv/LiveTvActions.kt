/*
 * Passes one untyped argument to a LiveTvViewModel method picked by mode, after casting it to that
 * method's parameter type. Modes 0 to 3 each pick a fixed method, and any other mode reports a
 * player error.
 */
package com.brivero.proplayer.ui.livetv

import com.brivero.proplayer.data.model.LiveStream

class LiveTvActions(
    private val viewModel: LiveTvViewModel,
    private val mode: Int
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (mode) {
            0 -> viewModel.toggleFavorite(p1 as LiveStream)
            1 -> viewModel.onSearchQueryChange(p1 as String)
            2 -> viewModel.onPlaybackStarted(p1 as Boolean)
            3 -> viewModel.updatePlaybackPosition(p1 as Long)
            else -> viewModel.onPlayerError(p1 as String)
        }
    }
}
