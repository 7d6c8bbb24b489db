/*
 * Reports a screen capture made during live TV, and uses the channel index as the number when
 * channelNumber is empty.
 */
package com.brivero.proplayer.ui.player

import com.brivero.proplayer.data.security.ScreenCaptureReporter

suspend fun reportLiveTvCapture(reporter: ScreenCaptureReporter, channelNumber: String, name: String, channelIndex: Int) {
        val resolvedNumber = channelNumber.ifEmpty { channelIndex.toString() }
        reporter.reportCapture("livetv", resolvedNumber, name)
    }
