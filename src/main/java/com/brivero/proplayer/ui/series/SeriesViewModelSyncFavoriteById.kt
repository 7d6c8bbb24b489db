/*
 * Same cloud favorite sync as syncFavorite, but it takes the name and cover as plain strings and
 * passes them through unchanged. wasFavorite true removes the entry, and false adds it as content
 * type "series".
 */
package com.brivero.proplayer.ui.series

/** Mirrors a favorite toggle to the cloud sync service. */
internal suspend fun SeriesViewModel.syncFavoriteById(
        wasFavorite: Boolean,
        seriesKey: String,
        name: String,
        cover: String
) {
        val userId = repository.getCredentials().first
        // An empty user id from the credentials skips the cloud call entirely, so the toggle stays
        // local only.
        if (userId.isNotEmpty()) {
                if (wasFavorite) {
                        cloudSyncService.removeFavorite(username = userId, contentId = seriesKey)
                } else {
                        cloudSyncService.addFavorite(
                                username = userId,
                                contentId = seriesKey,
                                contentType = "series",
                                contentName = name,
                                contentPoster = cover
                        )
                }
        }
}
