/*
 * Serves three effects, chosen by mode. Mode 0 copies the player's video width and height into two
 * int states and returns a handle that clears the size callback. Mode 1 sizes the SurfaceView
 * stored in a FrameLayout's tag, using those two sizes and the chosen ScreenResizeMode. The
 * remaining mode, set to 2 by the secondary constructor, resets a float state and records the
 * current music-stream volume. In modes 0 and 1, intState holds the width and the floatState field
 * holds the height state.
 */
package com.brivero.proplayer.ui.player

import android.media.AudioManager
import android.view.Gravity
import android.view.SurfaceView
import android.widget.FrameLayout
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.geometry.Offset
import androidx.compose.runtime.DisposableEffectResult
import kotlin.NoWhenBranchMatchedException
import kotlin.Unit

class PlayerSurfaceLambda(

private val source: Any?,

private val intState: MutableIntState,

private val floatState: Any?,

private val mode: Int

) : (Any?) -> Any {

/**
 * Builds the volume variant, with the AudioManager as source and the mode fixed at 2.
 */
constructor(
    audioManager: AudioManager,
    floatState: MutableFloatState,
    intState: MutableIntState
) : this(audioManager, intState, floatState, 2)

@Suppress("UNCHECKED_CAST")

override fun invoke(p1: Any?): Any {

return when (mode) {

// Registers the video size listener and returns its dispose handle
0 -> {
    val playerManager = source as IjkPlayerManager
    val intState = this.floatState as MutableIntState
    playerManager.onVideoSizeChanged = { width, height ->
        this.intState.intValue = width
        intState.intValue = height
    }
    object : DisposableEffectResult {
        override fun dispose() {
            // This sets the callback to null whatever is registered at that moment. It therefore
            // also drops any handler assigned after this one.
            playerManager.onVideoSizeChanged = null
        }
    }
}

1 -> {
val screenResizeMode = source as ScreenResizeMode
val intState = this.floatState as MutableIntState
val container =  p1 as FrameLayout
// With no SurfaceView in the container's tag there is nothing to size, so the call returns early.
val surfaceView =
    container.tag as? SurfaceView ?: return Unit

// Need video size to calculate aspect ratio
if (this.intState.intValue <= 0 || intState.intValue <= 0) {
    return Unit
}

val containerWidth = container.width
val containerHeight = container.height
// Container dimensions are 0 before the first layout pass, so sizing is left to a later call.
if (containerWidth <= 0 || containerHeight <= 0) {
    return Unit
}

// Example: a 1920×1080 video gives a ratio of 1.777. In a 1000×1000 container, letterbox takes the
// width branch and yields 1000×562. Cover takes the height branch and yields 1777×1000, which
// overflows the sides and is centred. toInt drops any fraction.
val videoRatio =
    this.intState.intValue.toFloat() / intState.intValue.toFloat()
val params = surfaceView.layoutParams as FrameLayout.LayoutParams

when (screenResizeMode.ordinal) {
    0 -> {
        // Letterbox — fit inside container
        if (videoRatio > containerWidth.toFloat() / containerHeight.toFloat()) {
            // Video is wider → fit to width
            params.width = containerWidth
            params.height = (containerWidth / videoRatio).toInt()
        } else {
            // Video is taller → fit to height
            params.height = containerHeight
            params.width = (containerHeight * videoRatio).toInt()
        }
        params.gravity = Gravity.CENTER
    }
    1 -> {
        // Stretch to fill — no aspect ratio
        params.width = FrameLayout.LayoutParams.MATCH_PARENT
        params.height = FrameLayout.LayoutParams.MATCH_PARENT
    }
    2 -> {
        // Cover the whole container, maintain aspect ratio
        if (videoRatio < containerWidth.toFloat() / containerHeight.toFloat()) {
            params.width = containerWidth
            params.height = (containerWidth / videoRatio).toInt()
        } else {
            params.height = containerHeight
            params.width = (containerHeight * videoRatio).toInt()
        }
        params.gravity = Gravity.CENTER
    }
    3 -> {
        // Fill width, maintain aspect ratio
        params.width = containerWidth
        // Only the width is fixed here, so a tall video can end up taller than the container.
        params.height = (containerWidth / videoRatio).toInt()
        params.gravity = Gravity.CENTER
    }
    4 -> {
        // Fill height, maintain aspect ratio
        params.height = containerHeight
        params.width = (containerHeight * videoRatio).toInt()
        params.gravity = Gravity.CENTER
    }
    else -> throw NoWhenBranchMatchedException()
}

// Reassigning layoutParams makes the view request a new layout. Editing params in place would not
// do that on its own.
surfaceView.layoutParams = params
Unit
}

else -> {
    val audioManager = source as AudioManager
    val floatState = this.floatState as MutableFloatState
    val offset =  p1 as Offset
    floatState.floatValue = 0f
    val intState: Int =  // Current system volume
        audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
    this.intState.intValue = intState
    Unit
}

}

}

}
