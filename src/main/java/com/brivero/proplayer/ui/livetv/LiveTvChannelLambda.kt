/*
 * Turns a channel click into a call to onChannelClicked, handing over the Compose states, view
 * model and context held at construction together with the clicked stream.
 */
package com.brivero.proplayer.ui.livetv

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.brivero.proplayer.data.model.LiveStream

/**
 * The states are held as state objects, so onChannelClicked reads and writes their current values
 * at click time rather than values taken when this lambda was built.
 */
class LiveTvChannelLambda(
    private val index: MutableIntState,
    private val query: MutableState<LiveStream?>,
    private val loading: State<LiveTvState>,
    private val page: MutableIntState,
    private val favorites: MutableState<Boolean>,
    private val viewModel: LiveTvViewModel,
    private val context: Context,
    private val selectedChannel: MutableState<Boolean>,
    private val showOverlay: MutableState<Boolean>,
    private val showDialog: MutableState<Boolean>,
    private val mode: Int
) : (LiveStream) -> Unit {
    /**
     * Every mode calls onChannelClicked with the same arguments, so mode does not change
     * what a click does.
     */
    override fun invoke(stream: LiveStream) {
        when (mode) {
            0 -> onChannelClicked(index, query, loading, page, favorites, viewModel, context, selectedChannel, showOverlay, showDialog, stream)
            1 -> onChannelClicked(index, query, loading, page, favorites, viewModel, context, selectedChannel, showOverlay, showDialog, stream)
            else -> onChannelClicked(index, query, loading, page, favorites, viewModel, context, selectedChannel, showOverlay, showDialog, stream)
        }
    }
}
