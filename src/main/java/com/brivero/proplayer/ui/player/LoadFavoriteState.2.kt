package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableState
import com.brivero.proplayer.data.local.AppPreferences

/**
 * Reads the favorite flag from local preferences when the id is positive.
 */
fun loadFavoriteState(
    tmdbIdInt: Int,
    preferences: AppPreferences,
    seriesId: String,
    favoriteState: MutableState<Boolean>
) {
    // For ids of zero or below, the lookup is skipped and the flag keeps its current value.
    if (tmdbIdInt > 0) {
        favoriteState.value = preferences.isFavorite(seriesId, tmdbIdInt.toString())
    }
}
