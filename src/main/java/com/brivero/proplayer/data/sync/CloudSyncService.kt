/*
 * Offers progress and favorite sync as suspend functions that return a SyncResult, or a nullable
 * CloudProgress for a single title. Writes split by outcome: upload, add and remove report Error,
 * while clearing reports Success. Reads report success with empty lists, so callers see no remote
 * data rather than a failure.
 */
package com.brivero.proplayer.data.sync

import com.brivero.proplayer.data.local.AppPreferences
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CloudSyncService @Inject constructor(
    private val appPreferences: AppPreferences
) {
    // Sincronização na nuvem desativada: os métodos retornam resultados fixos.

    suspend fun uploadProgress(
        username: String,
        contentId: String,
        contentType: String,
        contentName: String,
        contentPoster: String = "",
        position: Long,
        duration: Long,
        seasonNumber: Int = 0,
        episodeNumber: Int = 0,
        episodeId: String = "",
        episodeTitle: String = "",
        containerExtension: String = "mp4"
    ): SyncResult = SyncResult.Error("cloud sync disabled")

    /**
     * Success with no entries, so a caller reading this gets an empty remote history and not an
     * error.
     */
    suspend fun fetchProgress(username: String): SyncResult =
        SyncResult.SuccessWithData(emptyList())

    suspend fun clearProgress(username: String): SyncResult =
        SyncResult.Success("cloud sync disabled")

    suspend fun addFavorite(
        username: String,
        contentId: String,
        contentType: String,
        contentName: String,
        contentPoster: String
    ): SyncResult = SyncResult.Error("cloud sync disabled")

    suspend fun removeFavorite(username: String, contentId: String): SyncResult =
        SyncResult.Error("cloud sync disabled")

    suspend fun getFavorites(username: String): SyncResult =
        SyncResult.SuccessWithFavorites(emptyList())

    /**
     * Null here means no cloud position is available for this content.
     */
    suspend fun getContentProgress(
        username: String,
        contentId: String
    ): CloudProgress? = null
}
