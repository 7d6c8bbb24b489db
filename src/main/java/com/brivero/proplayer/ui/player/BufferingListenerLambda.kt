/*
 * Registers a buffering listener on the player manager and returns an object built around that
 * same listener. Mode 0 uses a FocusChangeHandler and any other mode uses a FocusStateListener.
 * The argument p1 is ignored. The same instance goes to addBufferingListener and to the returned
 * object, so that object refers to exactly the registration made here.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableState
import com.brivero.proplayer.ui.movies.FocusChangeHandler

class BufferingListenerLambda(
    private val playerManager: IjkPlayerManager,
    private val bufferingState: MutableState<*>,
    private val mode: Int
) : (Any?) -> Any {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any {
        return when (mode) {
            0 -> {
                val bufferingState = this.bufferingState as MutableState<Boolean>
                val focusChangeHandler = com.brivero.proplayer.ui.movies.FocusChangeHandler(
                    19,
                    bufferingState
                ) as (Boolean) -> Unit
                val playerManager = this.playerManager
                // Every invoke adds one more listener. Only the object returned below is tied to
                // this particular registration.
                playerManager.addBufferingListener(focusChangeHandler)
                MoviePlayerRemoveListenerOnDispose(playerManager, focusChangeHandler)
            }
            else -> {
                val focusStateListener = FocusStateListener(
                    4,
                    this.bufferingState
                ) as (Boolean) -> Unit
                val playerManager = this.playerManager
                playerManager.addBufferingListener(focusStateListener)
                BufferingListenerDisposer(playerManager, focusStateListener)
            }
        }
    }
}
