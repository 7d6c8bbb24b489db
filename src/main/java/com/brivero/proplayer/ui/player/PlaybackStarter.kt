/*
 * Clears any previous error, then starts the stream on the shared player unless the URL is
 * unchanged and the player is already busy with it, either playing or loading.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableState

import com.brivero.proplayer.data.security.SecureLogger

fun startPlaybackIfNeeded(
    reusablePlayer: ExoPlayerManager?,
    lastUrl: String,
    externalPlayer: ExoPlayerManager,
    errorState: MutableState<Boolean>,
    errorMessage: MutableState<String>,
    isLoading: MutableState<Boolean>,
    streamUrl: MutableState<String>
) {
    errorState.value = false
    errorMessage.value = ""

    // A reused player with the same URL that is already playing makes all three clauses false and
    // skips the start; a different URL always starts.
    val shouldStart =
        (reusablePlayer == null && !isLoading.value) || streamUrl.value != lastUrl ||
                (!externalPlayer.isPlaying() && !isLoading.value)

    if (shouldStart) {
        SecureLogger.d("PlayerScreen", "Starting playback for: ${streamUrl.value}")
        isLoading.value = true
        ExoPlayerManager.playUrl(externalPlayer, streamUrl.value)
    } else {
        SecureLogger.d("PlayerScreen", "Skipping play() because externalPlayer is reused for same URL")
    }
}
