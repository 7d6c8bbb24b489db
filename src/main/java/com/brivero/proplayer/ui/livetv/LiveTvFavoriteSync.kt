/*
 * Sends a live-TV favourite change to the cloud for the signed-in user.
 */
package com.brivero.proplayer.ui.livetv

import com.brivero.proplayer.data.model.LiveStream

/** Sincroniza el cambio de favorito si hay sesión activa. */
internal suspend fun LiveTvViewModel.syncFavorite(
    isFav: Boolean,
    itemId: String,
    stream: LiveStream
) {
    // An empty user id sends nothing. When isFav is true the item is removed; when false it is
    // added as a "live" favourite, with an empty icon if none is set.
    val userId = repository.getCredentials().first
    if (userId.isNotEmpty()) {
        if (isFav) cloudSyncService.removeFavorite(userId, itemId)
        else cloudSyncService.addFavorite(
            userId, itemId, "live",
            stream.name, stream.streamIcon.orEmpty()
        )
    }
}
