package com.brivero.proplayer.ui.player

import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.brivero.proplayer.data.security.SecureLogger

/**
 * Applies the selected resize mode to the native callback and to the PlayerView.
 *
 * @param isNativePlayback true when the resize mode is also passed to [onResizeModeChanged]
 * @param onResizeModeChanged receives the resize mode as an AspectRatioFrameLayout constant
 * @param resizeMode current resize mode state
 * @param playerView PlayerView whose resize mode is updated, if present
 */
internal fun applyResizeMode(
    isNativePlayback: Boolean,
    onResizeModeChanged: ((Int) -> Unit)?,
    resizeMode: State<ScreenResizeMode>,
    playerView: MutableState<PlayerView?>
) {
    // STRETCH and PERCENT_90 map to the fixed-width and fixed-height constants; the callback and
    // the PlayerView get the same Int.
    val resizeModeInt = when (resizeMode.value) {
        ScreenResizeMode.FIT -> AspectRatioFrameLayout.RESIZE_MODE_FIT
        ScreenResizeMode.FILL -> AspectRatioFrameLayout.RESIZE_MODE_FILL
        ScreenResizeMode.ZOOM -> AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        ScreenResizeMode.STRETCH -> AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
        ScreenResizeMode.PERCENT_90 -> AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT
    }

    // For native ExoPlayer (embedded PlayerView)
    if (isNativePlayback) {
        // Only native playback reports to the callback; a null callback is skipped, though the log
        // line still runs.
        onResizeModeChanged?.invoke(resizeModeInt)
        SecureLogger.d("LiveTvPlayerScreen", "Native resize mode applied: ${resizeMode.value.label}")
    }

    // Runs whether or not playback is native; a null view means nothing is laid out yet.
    playerView.value?.let { pv: PlayerView ->
        SecureLogger.d("LiveTvPlayerScreen", "Setting resizeMode to: $resizeModeInt (was: ${pv.resizeMode})")
        pv.resizeMode = resizeModeInt
        // The refresh is posted, so it runs on a later pass of the view's message queue, after the
        // new mode is set.
        pv.post(ViewRefreshRunnable(pv, 1))
    }

    SecureLogger.d("LiveTvPlayerScreen", "ResizeMode changed to: ${resizeMode.value.label}")
}
