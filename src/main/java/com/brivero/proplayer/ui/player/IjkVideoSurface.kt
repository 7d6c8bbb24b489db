package com.brivero.proplayer.ui.player

import android.view.SurfaceView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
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
    // Both sizes stay 0 until the engine reports a video size.
    var videoWidth by remember { mutableIntStateOf(0) }
    var videoHeight by remember { mutableIntStateOf(0) }

    // Keyed on the player, so a new player gets its own listener. onDispose clears the listener,
    // which stops an old player from writing to state that is gone.
    DisposableEffect(player) {
        player.setOnVideoSizeChanged { width, height ->
            videoWidth = width
            videoHeight = height
        }
        onDispose {
            player.setOnVideoSizeChanged(null)
        }
    }

    // update reads the size state, so a reported size change reapplies the layout.
    androidx.compose.ui.viewinterop.AndroidView(
        factory = { ctx ->
            val surfaceView = SurfaceView(ctx)
            surfaceView.holder.addCallback(VideoSurfaceCallback(player))
            onSurfaceViewCreated?.invoke(surfaceView)
            surfaceView
        },
        modifier = modifier,
        update = { surfaceView ->
            updateSurfaceViewLayout(surfaceView, videoWidth, videoHeight, resizeMode)
        }
    )
}
