package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.brivero.proplayer.data.security.SecureLogger
import com.brivero.proplayer.data.service.ErrorReportService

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
    // The first matching branch wins, so a message containing both "timeout" and "connection" is
    // reported as NETWORK_TIMEOUT. A message matching no keyword also falls back to
    // NETWORK_TIMEOUT unless signalLost is set.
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
        // "404" and "500" are plain substring checks, so any message containing those digits
        // counts as HTTP_ERROR.
        errorMsg.contains("servidor", ignoreCase = true) ||
            errorMsg.contains("server", ignoreCase = true) ||
            errorMsg.contains("404") ||
            errorMsg.contains("500") ||
            errorMsg.contains("HTTP", ignoreCase = true) ->
            ErrorReportService.ErrorType.HTTP_ERROR
        // signalLost yields SOURCE_UNAVAILABLE only when no earlier keyword matched the message.
        errorMsg.contains("source", ignoreCase = true) ||
            errorMsg.contains("origen", ignoreCase = true) ||
            signalLost.value ->
            ErrorReportService.ErrorType.SOURCE_UNAVAILABLE
        else ->
            ErrorReportService.ErrorType.NETWORK_TIMEOUT
    }
    errorReportTypeValue.value = errorType.value

    // Combine the technical error detail (if any) with the displayed message
    val errorDetail = playbackErrorDetail.value
    // Detail "X" with message "Y" gives "X | Display: Y". A null detail sends the message alone.
    val fullErrorDetail = if (errorDetail != null) {
        "$errorDetail | Display: ${playbackErrorMessage.value}"
    } else {
        playbackErrorMessage.value
    }

    // Raised before the send. The catch below takes any Exception, so the flag is cleared after
    // both success and failure.
    isReportingError.value = true
    try {
        // A mediaType other than these three sends nothing but still marks the report as sent.
        when (mediaType) {
            "live" -> {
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
                // With limit 2, "A - B - C" splits into "A" and "B - C". A name without " - "
                // becomes the series name with an empty episode name.
                val seriesName = parts.getOrElse(0) { streamName }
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
        // Set only after the send returns without throwing, so a failed report can be sent again
        // on the next call.
        isReportAlreadySent.value = true
        SecureLogger.d("PlayerScreen",
            "Error report sent: ${errorReportTypeValue.value} for $streamName (code=${errorHttpCode.value})")
    } catch (e: Exception) {
        SecureLogger.e("PlayerScreen", "Failed to send error report: ${e.message}")
    }
    isReportingError.value = false
}
