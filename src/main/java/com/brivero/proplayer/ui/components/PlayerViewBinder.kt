/*
 * Provides one of two view callbacks, fixed by which constructor is used. Variant 0 applies scale,
 * shadow elevation and dimming to a graphics layer. Variant 1 receives a PlayerView and keeps it
 * bound to the ExoPlayerManager's current player. When active and the view already shows that
 * player, the view is detached and rebound 50 ms later on the main looper, after which
 * onReattached runs. Otherwise the player is assigned only if it differs.
 */
package com.brivero.proplayer.ui.components

import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.Dp
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.source.ads.a_2
import com.google.android.exoplayer2.ui.PlayerView
import com.brivero.proplayer.ui.player.ExoPlayerManager

/** Variant 0 styles a graphics layer; variant 1 binds the manager's player to a PlayerView. */
class PlayerViewBinder : Function1<Any?, Any?> {
    @JvmField val variant: Int
    @JvmField val source: Any?
    @JvmField val active: Boolean
    @JvmField val extra: Any?

    constructor(exoPlayerManager: ExoPlayerManager?, active: Boolean, onReattached: Function0<*>?) {
        variant = 1
        source = exoPlayerManager
        this.active = active
        extra = onReattached
    }

    override fun invoke(input: Any?): Any? {
        when (variant) {
            0 -> {
                val scaleState = source as State<*>
                val elevationState = extra as State<*>
                val scope = input as GraphicsLayerScope
                scope.scaleY = (a_2.j(scaleState.value as Number, scope, scaleState) as Number).toFloat()
                // The elevation state must hold a Dp, and toPx converts it with the scope's
                // density, so the shadow size follows screen density.
                scope.shadowElevation = with(scope) { (elevationState.value as Dp).toPx() }
                scope.alpha = if (active) 1.0f else 0.6f
                return Unit
            }
            else -> {
                val exoPlayerManager = source as ExoPlayerManager?
                val onReattached = extra as Function0<*>?
                val playerView = input as PlayerView
                val player: ExoPlayer? = exoPlayerManager?.player
                // When active and the view already holds this player, the view is detached and
                // rebound after a delay rather than reassigned in place.
                if (active && playerView.player == player) {
                    // Detach first, then reattach shortly after on the main thread
                    playerView.player = null
                    Handler(Looper.getMainLooper())
                        .postDelayed({
                            // Reattaching happens only if the manager still holds the same player
                            // and nothing else has set a player on the view during the 50 ms.
                            // Otherwise neither the assignment nor onReattached runs.
                            if (exoPlayerManager?.player == player && playerView.player == null) {
                                playerView.player = player
                                onReattached?.invoke()
                            }
                        }, 50L)
                } else if (playerView.player != player) {
                    playerView.player = player
                }
                // Both settings are applied on every call, on every path through this branch.
                playerView.useController = false
                playerView.resizeMode = 0
                return Unit
            }
        }
    }

    constructor(active: Boolean, scaleState: State<*>, elevationState: State<*>) {
        variant = 0
        this.active = active
        source = scaleState
        extra = elevationState
    }
}
