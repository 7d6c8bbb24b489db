/*
 * Holds one immutable snapshot of the EPG guide screen: the categories and the selected one, that
 * category's channels, listings per Int key, a loading flag for each fetch stage, the selected
 * channel and its current programme, an error message, a time window in seconds, and playback and
 * buffering flags.
 */
package com.brivero.proplayer.ui.epg

import com.brivero.proplayer.data.model.Category
import com.brivero.proplayer.data.model.EpgListing
import com.brivero.proplayer.data.model.LiveStream

data class EpgGuideState(
    val categories: List<Category> = emptyList(),
    val selectedCategory: Category? = null,
    val channels: List<LiveStream> = emptyList(),
    val epgData: Map<Int, List<EpgListing>> = emptyMap(),
    val isLoadingCategories: Boolean = false,
    val isLoadingChannels: Boolean = false,
    val isLoadingEpg: Boolean = false,
    val selectedChannel: LiveStream? = null,
    val currentProgram: EpgListing? = null,
    val error: String? = null,
    val timeWindowStartSec: Long = 0,
    val timeWindowEndSec: Long = 0,
    val isPlaying: Boolean = false,
    val isBuffering: Boolean = false
)
