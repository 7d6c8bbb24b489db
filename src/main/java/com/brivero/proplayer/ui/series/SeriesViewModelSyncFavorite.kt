/*
 * Sends a favorite toggle for a series to the cloud sync service. wasFavorite is the state before
 * the toggle: true removes the entry and false adds it, with a null name or cover sent as an empty
 * string.
 */
package com.brivero.proplayer.ui.series

import com.brivero.proplayer.data.model.Series

/** Mirrors a favorite toggle to the cloud sync service. */
internal suspend fun SeriesViewModel.syncFavorite(
        wasFavorite: Boolean,
        seriesKey: String,
        series: Series
) {
        val userId = repository.getCredentials().first
        // The first value of the credentials pair is the user id. When it is empty, nothing is
        // synced and the call returns without error.
        if (userId.isNotEmpty()) {
                if (wasFavorite) {
                        cloudSyncService.removeFavorite(username = userId, contentId = seriesKey)
                } else {
                        cloudSyncService.addFavorite(
                                username = userId,
                                contentId = seriesKey,
                                contentType = "series",
                                contentName = series.name ?: "",
                                contentPoster = series.cover ?: ""
                        )
                }
        }
}
