/*
 * Sets the favorite flag from stored preferences for a positive stream id.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableState
import com.brivero.proplayer.data.local.AppPreferences

/**
 * Load favorite state
 */
internal fun loadFavoriteState(
    streamId: Int,
    preferences: AppPreferences,
    contentId: String,
    isFavorite: MutableState<Boolean>
) {
    // Zero or negative ids leave isFavorite at its current value.
    if (streamId <= 0) return
    val streamIdStr = streamId.toString()
    isFavorite.value = preferences.isFavorite(contentId, streamIdStr)
}
