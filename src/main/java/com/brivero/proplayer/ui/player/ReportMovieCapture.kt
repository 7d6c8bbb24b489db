package com.brivero.proplayer.ui.player

import com.brivero.proplayer.data.security.ScreenCaptureReporter

/**
 * Reports under the "movie" type, so movieId 42 with an empty source is sent as "42".
 */
private fun reportMovieCapture(
    screenCaptureReporter: ScreenCaptureReporter,
    source: String,
    movieTitle: String,
    movieId: Int
) {
    // Fall back to the numeric id when no identifier string is available
    val reportedValue = if (source.isEmpty()) movieId.toString() else source
    screenCaptureReporter.reportCapture("movie", reportedValue, movieTitle)
}
