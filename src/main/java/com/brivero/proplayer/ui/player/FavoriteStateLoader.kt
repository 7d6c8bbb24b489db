/*
 * Sets the favorite flag from stored preferences, keyed by stream type and the id as text; ids
 * that are not positive leave the flag untouched.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableState

import com.brivero.proplayer.data.local.AppPreferences

suspend fun loadFavoriteState(
    streamId: Int,
    appPreferences: AppPreferences,
    streamType: String,
    isFavorite: MutableState<Boolean>
) {
    if (streamId > 0) {
        isFavorite.value = appPreferences.isFavorite(streamType, streamId.toString())
    }
}
