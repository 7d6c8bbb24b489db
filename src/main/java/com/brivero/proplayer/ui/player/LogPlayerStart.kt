/*
 * Writes two debug lines through SecureLogger describing the stream being opened and the position
 * it resumes from.
 */
package com.brivero.proplayer.ui.player

import com.brivero.proplayer.data.security.SecureLogger

/**
 * Log player initialization for debugging
 */
internal fun logPlayerStart(
    streamUrl: String,
    streamType: String,
    streamId: Int,
    contentId: String,
    resumePosition: Long
) {
    SecureLogger.d("PlayerScreen", "PlayerScreen started with streamUrl='$streamUrl', " +
        "streamType=$streamType, " +
        "streamId=$streamId")
    // Integer division truncates, so 90500 ms logs as 90 seconds.
    SecureLogger.d("PlayerScreen", "PlayerScreen RESUME: contentId='$contentId', resumePosition=$resumePosition ms (${resumePosition / 1000} seconds)")
}
