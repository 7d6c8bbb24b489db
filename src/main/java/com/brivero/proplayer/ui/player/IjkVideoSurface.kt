/*
 * Shows IJKPlayer video in a Compose layout through a SurfaceView. The view's holder callback
 * hands the surface to the player. A DisposableEffect receives two size states. Each recomposition
 * then re-sizes the view from those states and the resize mode.
 */
package com.brivero.proplayer.ui.player

import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier

/**
 * Video surface Composable that attaches directly to the IJKPlayer engine.
 */
@Composable
fun IjkVideoSurface(
    player: IjkPlayerManager,
    modifier: Modifier = Modifier,
    resizeMode: ScreenResizeMode = ScreenResizeMode.FIT,
    onSurfaceViewCreated: ((SurfaceView) -> Unit)? = null
) {
    // Both start at 0, so updateSurfaceViewLayout leaves the view alone until real sizes are
    // written.
    val videoWidth = remember { mutableIntStateOf(0) }
    val videoHeight = remember { mutableIntStateOf(0) }

    // The effect is keyed on player, so it is disposed and rerun whenever a different manager is
    // passed. Its result is cast to the type DisposableEffect must return.
    DisposableEffect(player) {
        PlayerSurfaceLambda(player, videoWidth, videoHeight, 0).invoke(this) as DisposableEffectResult
    }

    // key(player) rebuilds the AndroidView for a new player. The new SurfaceView then registers a
    // callback bound to that manager, not the old one.
    key(player) { androidx.compose.ui.viewinterop.AndroidView(
        factory = { ctx ->
            val surfaceView = SurfaceView(ctx)
            surfaceView.holder.addCallback(VideoSurfaceCallback(player))
            onSurfaceViewCreated?.invoke(surfaceView)
            surfaceView
        },
        modifier = modifier,
        update = { surfaceView ->
            updateSurfaceViewLayout(surfaceView, videoWidth.intValue, videoHeight.intValue, resizeMode)
        }
    ) }
}

/**
 * Sizes the surface inside its parent for the video's aspect ratio and the resize mode: FIT
 * letterboxes, FILL and STRETCH take the whole parent, ZOOM covers it, PERCENT_90 fits at 90 %.
 * Nothing changes before the video size and the parent's size are known.
 */
internal fun updateSurfaceViewLayout(surfaceView: SurfaceView, videoWidth: Int, videoHeight: Int, resizeMode: ScreenResizeMode) {
    val parent = surfaceView.parent as? View ?: return
    if (videoWidth <= 0 || videoHeight <= 0 || parent.width <= 0 || parent.height <= 0) return
    val videoRatio = videoWidth.toFloat() / videoHeight
    val parentRatio = parent.width.toFloat() / parent.height
    // The fit width is bounded by the tighter side. For example, a 1920x1080 video (ratio 1.778)
    // in a 1080x1920 parent (ratio 0.5625) gives a fit width of 1080.
    val fitWidth = if (videoRatio > parentRatio) parent.width.toFloat() else parent.height * videoRatio
    // The cover width is bounded by the looser side. In the same example it is 1920 × 1.778 ≈
    // 3413, so the view overflows horizontally.
    val coverWidth = if (videoRatio < parentRatio) parent.width.toFloat() else parent.height * videoRatio
    val width = when (resizeMode) {
        ScreenResizeMode.FIT -> fitWidth
        ScreenResizeMode.ZOOM -> coverWidth
        ScreenResizeMode.PERCENT_90 -> fitWidth * 0.9f
        // A negative width marks full-parent sizing.
        ScreenResizeMode.FILL, ScreenResizeMode.STRETCH -> -1f
    }
    surfaceView.layoutParams = if (width < 0f) {
        ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    } else {
        // Height comes from width, which keeps the aspect ratio. In the example, FIT gives
        // 1080x607 and PERCENT_90 gives 972x546.
        ViewGroup.LayoutParams(width.toInt(), (width / videoRatio).toInt())
    }
}
