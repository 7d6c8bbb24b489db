/*
 * Lets each sync call return a plain message, a progress list, a favorites list or an error, all
 * matched exhaustively with when.
 */
package com.brivero.proplayer.data.sync

/**
 * Sealed result type for sync operations.
 */
sealed class SyncResult {
    data class Success(val message: String) : SyncResult()
    data class SuccessWithData(val data: List<CloudProgress>) : SyncResult()
    data class SuccessWithFavorites(val data: List<CloudFavorite>) : SyncResult()
    data class Error(val message: String) : SyncResult()
}
