/*
 * Runnable that performs one of three deferred actions on an ExoPlayerManager's player, chosen by
 * the action code fixed at construction: prepare and play again, check whether video decoding has
 * started, or rebuild the media source from the stored stream URL. The check branch reads the
 * manager's shared flags and counters (firstFrameRendered, videoSizeKnown, videoCheckCount,
 * maxVideoChecks) and may request another check through scheduleVideoCheck. Repeated checks
 * therefore go through the manager's handler until a frame or size arrives, video turns out to be
 * absent, or the count limit is reached.
 */
package com.brivero.proplayer.ui.player

import com.google.android.exoplayer2.Tracks
import com.brivero.proplayer.util.SecureLog

// action 0: retry playback, 1: video compatibility check, anything else: reload the current stream
class ExoPlaybackTask(val exoPlayerManager: ExoPlayerManager, val action: Int) : Runnable {
    override fun run() {
        if (action == 0) {
            SecureLog.d("ExoPlayerManager", "Retrying playback...")
            // Every player access is null-safe, so with no player the retry does nothing.
            exoPlayerManager.player?.prepare()
            exoPlayerManager.player?.playWhenReady = true
        } else if (action == 1) {
            // Cleared before any rescheduling below, marking that no check is pending while this
            // one runs.
            exoPlayerManager.videoCheckScheduled = false
            if (exoPlayerManager.firstFrameRendered) {
                SecureLog.d("ExoPlayerManager", "Video compatibility: OK (first frame rendered)")
            } else if (exoPlayerManager.videoSizeKnown) {
                SecureLog.d("ExoPlayerManager", "Video compatibility: OK (video size received - decoder is working)")
            } else {
                exoPlayerManager.player?.let { exoPlayer ->
                    val trackGroups: List<Tracks.Group> = exoPlayer.currentTracks.groups
                    // An empty group list ends the check without rescheduling, the same as content
                    // with no video group.
                    if (trackGroups.isEmpty()) {
                        SecureLog.d("ExoPlayerManager", "No video track in content, skipping compatibility check")
                        return
                    }
                    // track type 2 is video; the group must contain at least one track
                    val hasVideo = trackGroups.any { it.mediaTrackGroup.type == 2 && it.length > 0 }
                    if (hasVideo) {
                        val isPlaying = exoPlayer.isPlaying
                        val state = exoPlayer.playbackState
                        val position = exoPlayer.currentPosition
                        val duration = exoPlayer.duration
                        val hasFrame = exoPlayerManager.firstFrameRendered
                        val msg = "Video compat check: playing=" + isPlaying + ", state=" + state + ", pos=" + position + ", duration=" + duration + ", firstFrame=" + hasFrame
                        SecureLog.d("ExoPlayerManager", msg)
                        // State 3 is the ready state: ready, past 2000 ms and still no frame means
                        // playback advances without rendering, so the next check is posted after
                        // 1000 ms; this path does not consult videoCheckCount.
                        if (state == 3 && position > 2000L && !exoPlayerManager.firstFrameRendered) {
                            exoPlayerManager.handler.postDelayed({ exoPlayerManager.scheduleVideoCheck() }, 1000L)
                            return
                        } else if (!exoPlayerManager.firstFrameRendered && !exoPlayerManager.videoSizeKnown && exoPlayerManager.videoCheckCount < exoPlayerManager.maxVideoChecks) {
                            SecureLog.d("ExoPlayerManager", "Video compat: player not ready yet, will check again")
                            exoPlayerManager.scheduleVideoCheck()
                        }
                    } else {
                        SecureLog.d("ExoPlayerManager", "No video track in content, skipping compatibility check")
                    }
                }
            }
        } else {
            // With a null currentStreamUrl nothing happens; otherwise the player is stopped, given
            // a fresh source from createMediaSource, prepared and set to play, in that order.
            exoPlayerManager.currentStreamUrl?.let { url ->
                exoPlayerManager.player?.stop()
                exoPlayerManager.player?.setMediaSource(exoPlayerManager.createMediaSource(url))
                exoPlayerManager.player?.prepare()
                exoPlayerManager.player?.playWhenReady = true
            }
        }
    }
}
