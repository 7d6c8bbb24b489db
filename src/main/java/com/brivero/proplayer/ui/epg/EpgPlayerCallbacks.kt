/*
 * Bundles player callbacks behind one (Any?) -> Any? type; the type code picks the branch and two
 * stored parameters supply its inputs. The branches forward a programme with its channel, build or
 * refresh an ExoPlayer PlayerView, hide an overlay, step the category index, build a SurfaceView
 * container for the Ijk player, create a PlayerReleaseEffect and toggle guide visibility. Branches
 * 1 and 5 return the view they create and 6 the effect object; the rest return Unit.
 */
package com.brivero.proplayer.ui.epg

import android.content.Context
import android.view.SurfaceView
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.google.android.exoplayer2.ui.PlayerView
import com.brivero.proplayer.data.model.EpgListing
import com.brivero.proplayer.data.model.LiveStream
import com.brivero.proplayer.ui.livetv.LiveTvState
import com.brivero.proplayer.ui.player.ExoPlayerManager
import com.brivero.proplayer.ui.player.IjkPlayerManager
import com.brivero.proplayer.ui.player.PlayerReleaseEffect
import com.brivero.proplayer.ui.player.VideoSurfaceCallback

class EpgPlayerCallbacks(
    val type: Int,
    val param1: Any?,
    val param2: Any?
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? = when (type) {

        0 -> {
            @Suppress("UNCHECKED_CAST")
            val callback = param1 as (LiveStream, EpgListing) -> Unit
            val channel = param2 as LiveStream
            val program = p1 as EpgListing

            // The channel is fixed when the object is built; only the programme changes from call
            // to call.
            callback(channel, program)

            Unit
        }

        1 -> {
            @Suppress("UNCHECKED_CAST")
            val onPlayerViewCreated = param1 as () -> Unit
            val exoPlayerManager = param2 as ExoPlayerManager
            val context = p1 as Context

            // onPlayerViewCreated fires before the view is built, so it cannot see the returned
            // PlayerView.
            onPlayerViewCreated()

            PlayerView(context).apply {
                layoutParams = FrameLayout.LayoutParams(-1, -1)
                useController = false
                isFocusable = false
                isClickable = false
                player = exoPlayerManager.player
                resizeMode = 0
            }
        }

        2 -> {
            val manager = param1 as ExoPlayerManager
            val aspectRatioState = param2 as MutableIntState
            val playerView = p1 as PlayerView

            // The player is reassigned on every call, so a view built earlier picks up the
            // manager's current player.
            playerView.player = manager.player

            // Aspect value 1 maps to resize mode 3 and 2 to 4; any other value maps to 0, the mode
            // the view is built with.
            playerView.resizeMode = when (aspectRatioState.intValue) {
                1 -> 3
                2 -> 4
                else -> 0
            }

            Unit
        }

        3 -> {
            val keyboardController = param1 as SoftwareKeyboardController?
            @Suppress("UNCHECKED_CAST")
            val showOverlay = param2 as MutableState<Boolean>

            keyboardController?.let { return@let it.hide() }
            showOverlay.value = false

            Unit
        }

        4 -> {
            @Suppress("UNCHECKED_CAST")
            val liveTvStateHolder = param1 as State<LiveTvState>
            val currentCategoryIndex = param2 as MutableIntState
            val direction = p1 as Int

            val liveTvState = liveTvStateHolder.value

            // The guard matters because coerceIn(0, -1) would throw on an empty list. With 5
            // categories, index 4 plus direction 1 clamps to 4 and nothing is written, while index
            // 2 minus 1 writes 1.
            if (liveTvState.categories.isNotEmpty()) {
                val lastIndex = liveTvState.categories.lastIndex
                val newIndex = (currentCategoryIndex.intValue + direction).coerceIn(0, lastIndex)

                if (newIndex != currentCategoryIndex.intValue) {
                    currentCategoryIndex.intValue = newIndex
                }
            }

            Unit
        }

        5 -> {
            @Suppress("UNCHECKED_CAST")
            val onSurfaceReady = param1 as ((SurfaceView) -> Unit)?
            val manager = param2 as IjkPlayerManager
            val context = p1 as Context

            val container = FrameLayout(context).apply {
                layoutParams = ViewGroup.LayoutParams(-1, -1)
                setBackgroundColor(-16777216)
            }

            val surfaceView = SurfaceView(context).apply {
                this.layoutParams = FrameLayout.LayoutParams(-1, -1)
                holder.addCallback(VideoSurfaceCallback(manager))
            }

            container.addView(surfaceView)
            // The SurfaceView is stored as the container's tag and handed to onSurfaceReady only
            // after it has been added and its holder callback registered.
            container.setTag(surfaceView)
            onSurfaceReady?.invoke(surfaceView)

            container
        }

        6 -> {
            val previousPlayerManager = param1 as ExoPlayerManager
            val currentPlayerManager = param2 as ExoPlayerManager

            PlayerReleaseEffect(
                previousPlayerManager,
                currentPlayerManager
            )
        }

        else -> {
            @Suppress("UNCHECKED_CAST")
            val isEpgGuideVisible = param1 as MutableState<Boolean>
            @Suppress("UNCHECKED_CAST")
            val hasInitialPlaybackStarted = param2 as MutableState<Boolean>

            // Showing the guide leaves hasInitialPlaybackStarted alone; hiding it also resets that
            // flag to false.
            if (p1 as Boolean) {
                isEpgGuideVisible.value = true
            } else {
                isEpgGuideVisible.value = false
                hasInitialPlaybackStarted.value = false
            }

            Unit
        }
    }
}
