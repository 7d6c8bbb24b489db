/*
 * Renders a live TV channel-list panel as a Compose column: a header row, a divider and a lazily
 * built list of channels. The header's back button writes false to the caller's showPanel state,
 * and a counter shows the playing position. The channel list, the current index and the count all
 * come from ChannelPlaylistManager. The list items are built by ChannelListContent, which receives
 * the search, filter, selection, focus, timing and flag state holders that were passed to this
 * class.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.brivero.proplayer.data.player.ChannelPlaylistManager
import com.brivero.proplayer.ui.theme.dimScrimColor
import com.brivero.proplayer.ui.theme.lightGrayColor
import com.brivero.proplayer.ui.theme.whiteColor
import kotlinx.coroutines.CoroutineScope

/**
 * Every state holder is owned by the caller; in this class only showPanel is written, by the back
 * button, and the rest are forwarded unchanged to ChannelListContent.
 */
class LiveTvChannelCardLambda(
    private val scope: CoroutineScope,
    private val channelSearch: MutableState<String>,
    private val channelFilter: MutableState<String>,
    private val selectedIndex: MutableIntState,
    private val playerManager: ExoPlayerManager,
    private val onChannelSelected: (String, String, Int, String?) -> Unit,
    private val channelUrl: String,
    private val showPanel: MutableState<Boolean>,
    private val focusRequester: FocusRequester,
    private val listFocused: MutableState<Boolean>,
    private val lastSelectTime: MutableLongState,
    private val firstListFlag: MutableState<Boolean>,
    private val secondListFlag: MutableState<Boolean>,
    private val thirdListFlag: MutableState<Boolean>,
    private val listCounter: MutableIntState,
    private val listTimestamp: MutableLongState
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp),
            verticalArrangement = Arrangement.Top
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    IconButton(
                        onClick = { showPanel.value = false },
                        modifier = Modifier.size(40.dp)
                    ) {
                        Icon(Icons.Filled.ArrowBack, contentDescription = "Volver")
                    }
                    Text(
                        text = "Lista de canales",
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.Bold,
                        color = whiteColor
                    )
                }
                // The counter is one-based, so a current index of 4 among 20 channels shows
                // "5/20"; both values are read again on each recomposition.
                Text(
                    text = "${ChannelPlaylistManager.getCurrentIndex() + 1}/${ChannelPlaylistManager.getChannelCount()}",
                    style = MaterialTheme.typography.bodyMedium,
                    color = lightGrayColor
                )
            }
            Spacer(
                modifier = Modifier
                    .height(16.dp)
            )
            Divider(
                color = dimScrimColor
            )
            Spacer(
                modifier = Modifier
                    .height(8.dp)
            )
            // With no keys, remember captures the channel list once while this call stays in
            // composition, so later changes in ChannelPlaylistManager's list appear only after the
            // panel leaves and re-enters composition.
            val channels = remember { ChannelPlaylistManager.getChannels() }
            // Unlike channels, the index is read again on every recomposition, and it is one of
            // the keys of the content lambda below, so a new index rebuilds the list content.
            val currentChannelIndex = ChannelPlaylistManager.getCurrentIndex()
            val listState = rememberLazyListState()
            // Keyed on Unit, this effect runs once when the panel enters composition and jumps
            // straight to the channel that was current then; later index changes do not scroll the
            // list again.
            LaunchedEffect(Unit) {
                listState.scrollToItem(currentChannelIndex)
            }
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize(),
                state = listState,
                verticalArrangement = Arrangement.spacedBy(4.dp),
                // List content is rebuilt only when one of these inputs changes
                content = remember(channels, currentChannelIndex, listState, scope, channelSearch, channelFilter, selectedIndex, playerManager, onChannelSelected, channelUrl) {
                    ChannelListContent(
                        channels,
                        currentChannelIndex,
                        listState,
                        scope,
                        channelSearch,
                        channelFilter,
                        selectedIndex,
                        playerManager,
                        onChannelSelected,
                        channelUrl,
                        focusRequester,
                        listFocused,
                        lastSelectTime,
                        firstListFlag,
                        secondListFlag,
                        thirdListFlag,
                        listCounter,
                        listTimestamp,
                        showPanel
                    )
                }
            )
        }
    }
}
