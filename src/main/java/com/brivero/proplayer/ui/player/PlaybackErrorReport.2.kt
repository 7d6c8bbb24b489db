package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableState
import com.brivero.proplayer.data.security.SecureLogger
import com.brivero.proplayer.data.service.ErrorReportService

/**
 * Sends at most one report per playback error and keeps the error, reporting and type flags in the
 * given states current.
 */
private suspend fun reportPlaybackError(
    contentType: String,
    errorReportService: ErrorReportService,
    contentId: String,
    contentTitle: String,
    streamUrl: String,
    isError: MutableState<Boolean>,
    isReconnecting: MutableState<Boolean>,
    errorReported: MutableState<Boolean>,
    errorMessage: MutableState<String>,
    statusText: MutableState<String>,
    isCodecIssue: MutableState<Boolean>,
    errorType: MutableState<String>,
    isReporting: MutableState<Boolean>
) {
    // Runs only while in error or reconnecting, and once per error: errorReported is set only
    // after a send, so a failed send can be retried by a later call.
    if ((!isError.value && !isReconnecting.value) || errorReported.value) return
    // Live content is never reported.
    if (contentType == "live") return

    // Falls back to statusText when errorMessage is empty.
    val msg = errorMessage.value.ifEmpty { statusText.value }
    // Order matters: bracketed tags win over the codec flag, which wins over keywords, so
    // "[HTTP_ERROR] timeout" maps to HTTP_ERROR, not NETWORK_TIMEOUT.
    val errType = when {
        msg.contains("[CODEC_ERROR]") -> ErrorReportService.ErrorType.CODEC_UNSUPPORTED
        msg.contains("[FORMAT_ERROR]") -> ErrorReportService.ErrorType.CODEC_UNSUPPORTED
        msg.contains("[NETWORK_ERROR]") -> ErrorReportService.ErrorType.NETWORK_TIMEOUT
        msg.contains("[HTTP_ERROR]") -> ErrorReportService.ErrorType.HTTP_ERROR
        msg.contains("[SOURCE_ERROR]") -> ErrorReportService.ErrorType.SOURCE_UNAVAILABLE
        msg.contains("[IO_ERROR]") -> ErrorReportService.ErrorType.CONNECTION_REFUSED
        msg.contains("[PLAYBACK_ERROR]") -> ErrorReportService.ErrorType.CODEC_UNSUPPORTED
        isCodecIssue.value -> ErrorReportService.ErrorType.CODEC_UNSUPPORTED
        msg.contains("timeout", ignoreCase = true) -> ErrorReportService.ErrorType.NETWORK_TIMEOUT
        msg.contains("conexión", ignoreCase = true) || msg.contains("connection", ignoreCase = true) ->
            ErrorReportService.ErrorType.CONNECTION_REFUSED
        else ->
            if (msg.contains("códec", ignoreCase = true) ||
                msg.contains("codec", ignoreCase = true) ||
                msg.contains("compatible", ignoreCase = true) ||
                msg.contains("soportado", ignoreCase = true) ||
                msg.contains("decoder", ignoreCase = true)) {
                ErrorReportService.ErrorType.CODEC_UNSUPPORTED
            } else if (msg.contains("servidor", ignoreCase = true) ||
                msg.contains("server", ignoreCase = true) ||
                msg.contains("404") ||
                msg.contains("500") ||
                msg.contains("HTTP", ignoreCase = true)) {
                ErrorReportService.ErrorType.HTTP_ERROR
            } else if (msg.contains("source", ignoreCase = true) ||
                msg.contains("origen", ignoreCase = true) ||
                msg.contains("encontrado", ignoreCase = true)) {
                ErrorReportService.ErrorType.SOURCE_UNAVAILABLE
            } else if (isError.value && !isReconnecting.value) {
                ErrorReportService.ErrorType.NETWORK_TIMEOUT
            } else {
                ErrorReportService.ErrorType.UNKNOWN
            }
    }

    errorType.value = errType.value
    isReporting.value = true

    try {
        // Any contentType other than movie or series sends nothing, yet still reaches
        // errorReported = true.
        if (contentType == "movie") {
            errorReportService.reportMovieError(
                ErrorReportService.MovieErrorReport(
                    movieId = contentId,
                    movieTitle = contentTitle,
                    streamUrl = streamUrl,
                    errorType = errType,
                    rawMessage = statusText.value
                )
            )
        } else if (contentType == "series") {
            // Splits on the first " - " only: "Show - Pilot - Part 2" gives "Show" and "Pilot -
            // Part 2". With no separator the episode title is empty, and season and episode are
            // always 0.
            val parts = contentTitle.split(" - ", limit = 2)
            errorReportService.reportSeriesError(
                ErrorReportService.SeriesErrorReport(
                    seriesId = contentId,
                    seriesTitle = parts.getOrNull(0) ?: contentTitle,
                    seasonNumber = 0,
                    episodeNumber = 0,
                    episodeTitle = parts.getOrNull(1) ?: "",
                    streamUrl = streamUrl,
                    errorType = errType,
                    rawMessage = statusText.value
                )
            )
        }
        errorReported.value = true
        SecureLogger.d("PlayerScreen", "Error report sent: ${errorType.value} for $contentTitle")
    } catch (e: Exception) {
        SecureLogger.e("PlayerScreen", "Failed to send error report: ${e.message}")
    }
    // Cleared on both success and caught failure.
    isReporting.value = false
}
