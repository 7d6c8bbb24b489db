/*
 * Sends a live-channel error report holding the error and cause messages and the last URL, then
 * logs the outcome; exceptions thrown while reporting are caught and logged.
 */
package com.brivero.proplayer.ui.livetv

import com.brivero.proplayer.data.model.LiveStream
import com.brivero.proplayer.data.security.SecureLogger
import com.brivero.proplayer.data.service.ErrorReportService

internal suspend fun LiveTvViewModel.reportChannelError(stream: LiveStream, lastUrl: String, error: Throwable) {
    try {
        val errorType = ErrorReportService.ErrorType.UNKNOWN
        // For example, message "timeout" with no cause gives "timeout | Cause: None".
        val errorMsg = "${error.message ?: "Unknown"} | Cause: ${error.cause?.message ?: "None"}"
        val report = ErrorReportService.LiveErrorReport(
            channelId = stream.streamId.toString(),
            channelName = stream.name,
            streamUrl = lastUrl,
            errorType = errorType,
            errorCode = "0",
            errorMessage = errorMsg,
        )
        // On Success the returned data is logged as the HTTP result; Failure logs its exception
        // message.
        when (val result = errorReportService.reportLiveError(report)) {
            is ErrorReportService.Result.Success ->
                SecureLogger.d("LiveTvViewModel", "Error report sent for channel ${stream.name} (HTTP ${result.data})")
            is ErrorReportService.Result.Failure ->
                SecureLogger.w("LiveTvViewModel", "Failed to send error report: ${result.exception.message}")
        }
    } catch (e: Exception) {
        SecureLogger.w("LiveTvViewModel", "Error sending report: ${e.message}")
    }
}
