/*
 * Writes two debug lines under the PlayerScreen tag: the stream parameters, then the content id
 * and resume position.
 */
package com.brivero.proplayer.ui.player

import com.brivero.proplayer.data.security.SecureLogger

/**
 * Logs the player's stream parameters and resume position.
 */
fun logPlayerStart(
    streamUrl: String,
    streamType: String,
    streamId: Int,
    contentId: String,
    resumePosition: Long
) {
    SecureLogger.d("PlayerScreen", "PlayerScreen started with streamUrl='$streamUrl', streamType=$streamType, streamId=$streamId")
    // Integer division truncates the seconds, so 1999 ms logs as 1 seconds.
    SecureLogger.d("PlayerScreen", "PlayerScreen RESUME: contentId='$contentId', resumePosition=$resumePosition ms (${resumePosition / 1000} seconds)")
}
