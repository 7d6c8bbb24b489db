/*
 * Serves two roles, chosen by kind. With kind 0 it installs an EpgPairHandler bound to the view
 * holder as the manager's video size listener, and returns a VideoSizeListenerReset as the dispose
 * result. With any other kind it reads the argument as a Context and builds the PlayerView that
 * shows the manager's player.
 */
package com.brivero.proplayer.ui.player

import android.content.Context
import android.widget.FrameLayout
import androidx.compose.runtime.MutableState
import com.google.android.exoplayer2.ui.PlayerView
import com.brivero.proplayer.data.security.SecureLogger
import com.brivero.proplayer.ui.epg.EpgPairHandler

// kind 0: DisposableEffect that hooks the video size callback; any other kind: the PlayerView factory.
class LiveTvPlayerEffect(
    val playerManager: ExoPlayerManager,
    val playerView: MutableState<PlayerView?>,
    val kind: Int
) : (Any?) -> Any {
    override fun invoke(o: Any?): Any {
        when (kind) {
            0 -> {
                val eh = EpgPairHandler(playerView, 2)
                playerManager.videoSizeListener = eh
                return VideoSizeListenerReset(playerManager)
            }
            else -> {
                val context = o as Context
                val view = PlayerView(context)
                // -1 is MATCH_PARENT in both directions, so the view fills its container.
                view.setLayoutParams(FrameLayout.LayoutParams(-1, -1))
                view.setUseController(false)
                view.setPlayer(playerManager.player)
                view.setKeepScreenOn(true)
                view.setKeepContentOnPlayerReset(true)
                view.setShutterBackgroundColor(0)
                // Storing the view in the shared holder lets other code that holds playerView
                // reach it, including the kind 0 handler.
                playerView.value = view
                // 0 is the FIT resize mode, as the log line below states.
                view.setResizeMode(0)
                SecureLogger.d(
                    "LiveTvPlayerScreen",
                    "PlayerView created programmatically with initial resizeMode: FIT, ref=$view"
                )
                return view
            }
        }
    }
}
