/*
 * Two private suspend overloads classify the current playback error text into an
 * ErrorReportService.ErrorType and send a movie, series or (first overload only) live report. Both
 * read and write Compose state holders passed in by the caller. Each returns early when no error
 * or signal or reconnect problem is active, or when a report was already sent. Each writes the
 * chosen type back and raises a reporting flag for the duration of the call. The already-sent flag
 * is set only after the service call returns normally, and send failures are logged through
 * SecureLogger rather than thrown.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.brivero.proplayer.data.security.SecureLogger
import com.brivero.proplayer.data.service.ErrorReportService
import kotlin.coroutines.cancellation.CancellationException

/**
 * Reports a playback error to the backend based on the current error state.
 * Does nothing if there is no active error or a report was already sent.
 */
private suspend fun reportPlaybackError(
    mediaType: String,
    errorReportService: ErrorReportService,
    streamId: String,
    streamName: String,
    hasPlaybackError: MutableState<Boolean>,
    signalLost: MutableState<Boolean>,
    isReportAlreadySent: MutableState<Boolean>,
    playbackErrorMessage: MutableState<String>,
    errorReportTypeValue: MutableState<String>,
    playbackErrorDetail: MutableState<String?>,
    isReportingError: MutableState<Boolean>,
    networkTypeString: MutableState<String>,
    errorHttpCode: MutableState<String>,
    currentLiveChannelNum: MutableIntState,
    currentLiveChannelName: MutableState<String>
) {
    // ── Idempotent: only send if there's an active error and nothing sent yet ──
    if ((!hasPlaybackError.value && !signalLost.value) || isReportAlreadySent.value) return

    // Map local error message to ErrorType
    val errorMsg = playbackErrorMessage.value
    // Branches are checked top to bottom, so order decides overlaps: "Connection timeout" hits
    // "timeout" first and maps to NETWORK_TIMEOUT, not CONNECTION_REFUSED. An empty message maps
    // to SOURCE_UNAVAILABLE when signalLost is true and to NETWORK_TIMEOUT otherwise.
    val errorType = when {
        errorMsg.contains("timeout", ignoreCase = true) ->
            ErrorReportService.ErrorType.NETWORK_TIMEOUT
        errorMsg.contains("conexión", ignoreCase = true) ||
            errorMsg.contains("connection", ignoreCase = true) ->
            ErrorReportService.ErrorType.CONNECTION_REFUSED
        errorMsg.contains("códec", ignoreCase = true) ||
            errorMsg.contains("codec", ignoreCase = true) ||
            errorMsg.contains("soportado", ignoreCase = true) ||
            errorMsg.contains("decoder", ignoreCase = true) ->
            ErrorReportService.ErrorType.CODEC_UNSUPPORTED
        errorMsg.contains("servidor", ignoreCase = true) ||
            errorMsg.contains("server", ignoreCase = true) ||
            errorMsg.contains("404") ||
            errorMsg.contains("500") ||
            errorMsg.contains("HTTP", ignoreCase = true) ->
            ErrorReportService.ErrorType.HTTP_ERROR
        errorMsg.contains("source", ignoreCase = true) ||
            errorMsg.contains("origen", ignoreCase = true) ||
            signalLost.value ->
            ErrorReportService.ErrorType.SOURCE_UNAVAILABLE
        else ->
            ErrorReportService.ErrorType.NETWORK_TIMEOUT
    }
    // The chosen type's string value is published to state so callers can show or log it even if
    // the send below fails.
    errorReportTypeValue.value = errorType.value

    // Combine the technical error detail (if any) with the displayed message
    val errorDetail = playbackErrorDetail.value
    // With detail "Source error" and message "Timeout" the report text is "Source error | Display:
    // Timeout"; without detail only the displayed message is sent.
    val fullErrorDetail = if (errorDetail != null) {
        "$errorDetail | Display: ${playbackErrorMessage.value}"
    } else {
        playbackErrorMessage.value
    }

    // Raised before the network call and lowered on every exit path: after success or a logged
    // failure below, or just before a cancellation is rethrown.
    isReportingError.value = true
    try {
        when (mediaType) {
            "live" -> {
                // Live reports identify the channel by its number as a string, so channel 7 is
                // sent as "7", not by streamId.
                val resolvedNum = currentLiveChannelNum.intValue.toString()
                val report = ErrorReportService.LiveErrorReport(
                    channelId = resolvedNum,
                    channelName = currentLiveChannelName.value,
                    networkType = networkTypeString.value,
                    errorType = errorType,
                    httpCode = errorHttpCode.value,
                    errorMessage = fullErrorDetail
                )
                errorReportService.reportLiveError(report)
            }
            "movie" -> {
                val report = ErrorReportService.MovieErrorReport(
                    tmdbId = streamId,
                    title = streamName,
                    networkType = networkTypeString.value,
                    errorType = errorType,
                    httpCode = errorHttpCode.value,
                    errorMessage = fullErrorDetail
                )
                errorReportService.reportMovieError(report)
            }
            "series" -> {
                // Parse "Series Name - EpName" back into parts
                val parts = streamName.split(" - ", limit = 2)
                // split always yields at least one element, so seriesName is the text before the
                // first " - "; "Show - Pilot - Part 2" gives "Show" and "Pilot - Part 2" because
                // of limit = 2.
                val seriesName = parts.getOrElse(0) { streamName }
                // A title without " - " leaves the episode name empty.
                val episodeName = parts.getOrElse(1) { "" }
                val report = ErrorReportService.SeriesErrorReport(
                    seriesId = streamId,
                    seriesName = seriesName,
                    season = 0,
                    episodeNumber = 0,
                    episodeName = episodeName,
                    networkType = networkTypeString.value,
                    errorType = errorType,
                    httpCode = errorHttpCode.value,
                    errorMessage = fullErrorDetail
                )
                errorReportService.reportSeriesError(report)
            }
        }
        // Set only after the service returned without throwing, so a failed send leaves the guard
        // open for a later retry.
        isReportAlreadySent.value = true
        SecureLogger.d("PlayerScreen",
            "Error report sent: ${errorReportTypeValue.value} for $streamName (code=${errorHttpCode.value})")
    } catch (e: CancellationException) {
        // Cleared here because rethrowing skips the reset at the end of the function.
        isReportingError.value = false
        // Cancellation is rethrown so the calling coroutine still stops, and the report is not
        // marked as sent.
        throw e
    } catch (e: Exception) {
        // Other failures are only logged; isReportAlreadySent stays false.
        SecureLogger.e("PlayerScreen", "Failed to send error report: ${e.message}")
    }
    isReportingError.value = false
}

/**
 * Variant driven by tagged error messages and a codec flag; it reports only movies and series, and
 * its reports carry the stream URL.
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
    // Same idempotency guard as above, but a reconnecting state counts as an active problem
    // instead of signal loss.
    if ((!isError.value && !isReconnecting.value) || errorReported.value) return
    // Live content returns before any state is written, so errorType and isReporting stay
    // untouched for live streams.
    if (contentType == "live") return

    // When errorMessage is empty, the status text is classified instead.
    val msg = errorMessage.value.ifEmpty { statusText.value }
    // Bracketed tags win over everything else, then isCodecIssue, then keyword matching; for
    // example "[HTTP_ERROR] timeout" maps to HTTP_ERROR, and "[PLAYBACK_ERROR]" is treated as a
    // codec problem.
    val errType = when {
        msg.contains("[CODEC_ERROR]") -> ErrorReportService.ErrorType.CODEC_UNSUPPORTED
        msg.contains("[FORMAT_ERROR]") -> ErrorReportService.ErrorType.CODEC_UNSUPPORTED
        msg.contains("[NETWORK_ERROR]") -> ErrorReportService.ErrorType.NETWORK_TIMEOUT
        msg.contains("[HTTP_ERROR]") -> ErrorReportService.ErrorType.HTTP_ERROR
        msg.contains("[SOURCE_ERROR]") -> ErrorReportService.ErrorType.SOURCE_UNAVAILABLE
        msg.contains("[IO_ERROR]") -> ErrorReportService.ErrorType.CONNECTION_REFUSED
        msg.contains("[PLAYBACK_ERROR]") -> ErrorReportService.ErrorType.CODEC_UNSUPPORTED
        // The codec flag overrides keyword matching but not explicit tags.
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

    // Published before the send, so the type is visible even if reporting fails.
    errorType.value = errType.value
    isReporting.value = true

    try {
        // rawMessage carries statusText even when errorMessage was the text that was classified.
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
            // Same " - " split as above; getOrNull falls back to the whole title and an empty
            // episode title.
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
        // Marked only after the service call returned without throwing.
        errorReported.value = true
        SecureLogger.d("PlayerScreen", "Error report sent: ${errorType.value} for $contentTitle")
    } catch (e: Exception) {
        // The failure is logged and errorReported stays false.
        SecureLogger.e("PlayerScreen", "Failed to send error report: ${e.message}")
    }
    // Reached after both success and a caught failure.
    isReporting.value = false
}
