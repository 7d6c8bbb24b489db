/*
 * Builds one of three screen dispose objects, chosen by mode: live TV for 0, movie for 1 and
 * series otherwise. Each receives the context as an Activity and the screen capture reporter. The
 * argument p1 is ignored.
 */
package com.brivero.proplayer.ui.player

import android.app.Activity
import android.content.Context
import com.brivero.proplayer.data.security.ScreenCaptureReporter

class ScreenCaptureDisposeLambda(

private val context: Context,

private val reporter: ScreenCaptureReporter,

private val mode: Int

) : (Any?) -> Any {

@Suppress("UNCHECKED_CAST")

override fun invoke(p1: Any?): Any {

return when (mode) {

0 -> {
    // The safe cast yields null when the context is not an Activity, and that null is passed on
    // unchanged.
    val activity = this.context as? Activity
    val reporter = this.reporter as ScreenCaptureReporter
    LiveTvPlayerScreenOnDispose11(
        activity,
        reporter
    )
}

1 -> {
    val activity = this.context as? Activity
    val reporter = this.reporter as ScreenCaptureReporter
    MoviePlayerScreenOnDispose11(
        activity,
        reporter
    )
}

else -> {
val activity = this.context as? Activity
val reporter = this.reporter as ScreenCaptureReporter
SeriesPlayerScreenOnDispose23(
    activity,
    reporter
)
}

}

}

}
