/*
 * Watches a retry already in progress and picks what follows. Live streams get another retryStream
 * call after 30 seconds, or an error once ten retries are counted. Other content replays the URL
 * after 30 seconds, or, with ten retries spent, shows a message for its type after 90 seconds.
 * Both branches measure from lastRetryTime as read on entry and stop once isRetrying turns false.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

/** Stream health monitor: retry logic for live (fast) and VOD (slow). */
private suspend fun watchStreamHealth(
    contentType: String,
    isRetrying: MutableState<Boolean>,
    lastRetryTime: MutableLongState,
    retryCount: MutableIntState,
    playerManager: ExoPlayerManager,
    isLoading: MutableState<Boolean>,
    statusText: MutableState<String>,
    isError: MutableState<Boolean>,
    isChannelTransitioning: MutableState<Boolean>,
    streamUrl: MutableState<String>,
) {
    if (isRetrying.value && contentType == "live") {
        val retryStart = lastRetryTime.longValue
        while (isRetrying.value) {
            kotlinx.coroutines.delay(1000)
            // Timed from the start captured before the loop, so changes to lastRetryTime during
            // the wait do not reset it.
            if (System.currentTimeMillis() - retryStart >= 30_000 && isRetrying.value) {
                if (retryCount.intValue < 10) {
                    retryStream(retryCount, lastRetryTime, isLoading, statusText, isError, isRetrying, isChannelTransitioning, streamUrl, playerManager, )
                } else { isError.value = true }
                // Either outcome ends this watch; a new call is needed to monitor the next retry.
                break
            }
        }
    } else if (isRetrying.value && contentType != "live") {
        // Wait longer before showing error for VOD (movies/series)
        val retryStart = lastRetryTime.longValue
        while (isRetrying.value) {
            // With two-second polling, a start at t=0 passes the 30 s check on the pass at about
            // 30000 ms.
            kotlinx.coroutines.delay(2000)
            val elapsed = System.currentTimeMillis() - retryStart
            if (elapsed >= 30_000 && isRetrying.value && retryCount.intValue < 10) {
                // Retry stream after 30s
                retryCount.intValue++
                ExoPlayerManager.playUrl(playerManager, streamUrl.value)
                break
            }
            // Only counts of 10 or more reach this, since lower counts leave at the 30 s check
            // above.
            if (elapsed >= 90_000 && isRetrying.value && retryCount.intValue >= 10) {
                // After retries exhausted, show descriptive error
                isLoading.value = false
                // Movie and series content get their own text; any other type gets the generic
                // message.
                statusText.value = when {
                    contentType == "movie" -> "No se encontró la película seleccionada"
                    contentType == "series" -> "No se encontró el episodio"
                    else -> "No se pudo cargar el contenido"
                }
                isError.value = true
                break
            }
            if (!isRetrying.value) break
        }
    }
}
