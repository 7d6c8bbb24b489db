/*
 * Fills a lazy list with one row per channel. Each row gets the same list, focus, player and
 * playback state holders, so a change made from one row is seen by every other row and by the
 * screen that owns the holders.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import com.brivero.proplayer.ui.components.ComponentLambdas
import kotlinx.coroutines.CoroutineScope

/**
 * Holds no state of its own; every mutable value is owned by the caller and only passed through to
 * ChannelItemContent.
 */
class ChannelListContent(
    private val channels: List<StreamItem>,
    private val selectedIndex: Int,
    private val listState: LazyListState,
    private val coroutineScope: CoroutineScope,
    private val pendingSelection: MutableState<StreamItem?>,
    private val focusedChannel: MutableState<StreamItem?>,
    private val focusedIndex: MutableIntState,
    private val playerManager: ExoPlayerManager,
    private val itemContent: (String, String, Int, String) -> Unit,
    private val sourceKey: String,
    private val focusRequester: FocusRequester,
    private val loadingState: MutableState<Boolean>,
    private val lastTouchTime: MutableLongState,
    private val playingState: MutableState<Boolean>,
    private val errorState: MutableState<Boolean>,
    private val controlsVisible: MutableState<Boolean>,
    private val retryCount: MutableIntState,
    private val lastActionTime: MutableLongState,
    private val bufferingState: MutableState<Boolean>,
) : (LazyListScope) -> Unit {
    /**
     * Called by the lazy list when it builds its contents, so it can run again on recomposition;
     * channels and selectedIndex are fixed for the life of this instance.
     */
    override fun invoke(lazyScope: LazyListScope) {
        // Item keys come from ComponentLambdas(9); Compose requires keys to be unique within one
        // list, so that key must differ for each channel.
        lazyScope.itemsIndexed(channels, key = ComponentLambdas(9)) { index, channel ->
            ChannelItemContent(
                index, channel, selectedIndex, listState, coroutineScope, pendingSelection, focusedChannel,
                focusedIndex, playerManager, itemContent, sourceKey, focusRequester, loadingState,
                lastTouchTime, playingState, errorState, controlsVisible, retryCount, lastActionTime, bufferingState,
            )
        }
    }
}
