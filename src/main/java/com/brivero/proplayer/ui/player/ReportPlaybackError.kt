/*
 * Classifies the current playback error and reports it through ErrorReportService as a movie or
 * series error. Ordered checks map the error text to an ErrorType, which is published to
 * errorTypeState, and sendingState is raised around the service call. reportSentState is set once
 * that call returns without throwing, after which every later call returns at once.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableState
import com.brivero.proplayer.data.security.SecureLogger
import com.brivero.proplayer.data.service.ErrorReportService
import kotlin.coroutines.cancellation.CancellationException

private suspend fun reportPlaybackError(
    kind: String,
    service: ErrorReportService,
    contentId: String,
    title: String,
    sourceUrl: String,
    playingState: MutableState<Boolean>,
    bufferingState: MutableState<Boolean>,
    reportSentState: MutableState<Boolean>,
    errorState: MutableState<String>,
    fallbackErrorState: MutableState<String>,
    fatalState: MutableState<Boolean>,
    errorTypeState: MutableState<String>,
    sendingState: MutableState<Boolean>
) {
    // With both playing and buffering false, nothing is reported and no state changes.
    if (!playingState.value && !bufferingState.value) return
    // This flag turns true only after a send returns, so it keeps a second report from going out.
    if (reportSentState.value) return
    // errorState takes precedence, and the fallback is used only when errorState is empty.
    // errorDetails below sends this chosen string.
    val error = errorState.value.ifEmpty { fallbackErrorState.value }
    // First match wins: bracketed tags beat the fatal flag, which beats keywords. Example:
    // "connection timeout" hits "timeout" first and maps to NETWORK_TIMEOUT, not
    // CONNECTION_REFUSED.
    val errorType: ErrorReportService.ErrorType = when {
        error.contains("[CODEC_ERROR]", ignoreCase = false) -> ErrorReportService.ErrorType.CODEC_UNSUPPORTED
        error.contains("[FORMAT_ERROR]", ignoreCase = false) -> ErrorReportService.ErrorType.CODEC_UNSUPPORTED
        error.contains("[NETWORK_ERROR]", ignoreCase = false) -> ErrorReportService.ErrorType.NETWORK_TIMEOUT
        error.contains("[HTTP_ERROR]", ignoreCase = false) -> ErrorReportService.ErrorType.HTTP_ERROR
        error.contains("[SOURCE_ERROR]", ignoreCase = false) -> ErrorReportService.ErrorType.SOURCE_UNAVAILABLE
        error.contains("[IO_ERROR]", ignoreCase = false) -> ErrorReportService.ErrorType.CONNECTION_REFUSED
        error.contains("[PLAYBACK_ERROR]", ignoreCase = false) -> ErrorReportService.ErrorType.CODEC_UNSUPPORTED
        fatalState.value -> ErrorReportService.ErrorType.CODEC_UNSUPPORTED // Fatal playback with no explicit code
        error.contains("timeout", ignoreCase = true) -> ErrorReportService.ErrorType.NETWORK_TIMEOUT
        error.contains("conexión", ignoreCase = true) || error.contains("connection", ignoreCase = true) -> ErrorReportService.ErrorType.CONNECTION_REFUSED
        error.contains("códec", ignoreCase = true) || error.contains("codec", ignoreCase = true) || error.contains("compatible", ignoreCase = true) || error.contains("soportado", ignoreCase = true) || error.contains("decoder", ignoreCase = true) -> ErrorReportService.ErrorType.CODEC_UNSUPPORTED
        error.contains("servidor", ignoreCase = true) || error.contains("server", ignoreCase = true) || error.contains("404", ignoreCase = false) || error.contains("500", ignoreCase = false) || error.contains("HTTP", ignoreCase = true) -> ErrorReportService.ErrorType.HTTP_ERROR
        error.contains("source", ignoreCase = true) || error.contains("origen", ignoreCase = true) || error.contains("encontrado", ignoreCase = true) -> ErrorReportService.ErrorType.SOURCE_UNAVAILABLE
        // The early return guarantees playing or buffering, so this branch covers playing without
        // buffering, and UNKNOWN covers buffering.
        playingState.value && !bufferingState.value -> ErrorReportService.ErrorType.NETWORK_TIMEOUT
        else -> ErrorReportService.ErrorType.UNKNOWN
    }
    // Set before the send, so the type is visible while sending, and it stays set even if the send
    // fails.
    errorTypeState.value = errorType.value
    sendingState.value = true
    try {
        // Any kind other than "movie" or "series" sends nothing, yet still reaches the line that
        // sets reportSentState.
        when (kind) {
            "movie" -> {
                service.reportMovieError(
                    ErrorReportService.MovieErrorReport(
                        movieId = contentId,
                        movieTitle = title,
                        sourceUrl = sourceUrl,
                        errorType = errorType,
                        errorDetails = error
                    )
                )
            }
            "series" -> {
                // Splits only at the first " - ": "Show - Ep - Part" gives "Show" and "Ep - Part".
                // With no separator, the whole title is used and the episode title is empty.
                val parts = title.split(" - ", limit = 2)
                service.reportSeriesError(
                    ErrorReportService.SeriesErrorReport(
                        seriesId = contentId,
                        seriesTitle = parts.getOrElse(0) { title },
                        seasonNumber = 0,
                        episodeNumber = 0,
                        episodeTitle = parts.getOrElse(1) { "" },
                        sourceUrl = sourceUrl,
                        errorType = errorType,
                        errorDetails = error
                    )
                )
            }
        }
        reportSentState.value = true
        SecureLogger.d("PlayerScreen", "Error report sent: ${errorTypeState.value} for $title")
    } catch (e: CancellationException) {
        sendingState.value = false
        throw e
    } catch (e: Exception) {
        // A failed send is only logged; reportSentState stays false and sendingState is cleared
        // below.
        SecureLogger.e("PlayerScreen", "Failed to send error report: ${e.message}")
    }
    sendingState.value = false
}
