/*
 * Writes three debug lines describing a player start: the stream identity, the resume point, and
 * the current channel playlist state.
 */
package com.brivero.proplayer.ui.player

import com.brivero.proplayer.data.player.ChannelPlaylistManager
import com.brivero.proplayer.data.security.SecureLogger

suspend fun logStreamStart(
    streamUrl: String,
    streamType: String,
    streamId: Int,
    contentId: String,
    resumePosition: Long
) {
    SecureLogger.d("PlayerScreen", "PlayerScreen started with streamUrl='$streamUrl', streamType=$streamType, streamId=$streamId")
    // Seconds use integer division, so 95500 ms logs as 95 seconds.
    SecureLogger.d("PlayerScreen", "PlayerScreen RESUME: contentId='$contentId', resumePosition=${resumePosition} ms (${resumePosition / 1000} seconds)")
    SecureLogger.d("PlayerScreen", "ChannelPlaylistManager: hasPlaylist=${ChannelPlaylistManager.hasPlaylist()}, channelCount=${ChannelPlaylistManager.getChannelCount()}, currentIndex=${ChannelPlaylistManager.getCurrentIndex()}")
}
