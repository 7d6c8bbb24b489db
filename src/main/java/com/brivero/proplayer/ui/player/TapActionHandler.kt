/*
 * One handler class for two jobs, chosen by kind. Kinds 0, 1 and 2 run the same tap logic: while
 * the controls are not locked, a tap toggles showControls and stamps the interaction time. Hiding
 * the controls also closes the panel and moves focus to the FocusRequester held in target. Any
 * other kind reads target as a reconnect attempt counter and the payload as an error message. It
 * then decides whether to hide the error behind an automatic reconnect or show it.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import com.brivero.proplayer.data.security.SecureLogger

// Kinds 0-2: screen tap toggles the controls (live TV, movies, series); any other kind: player error handler.
class TapActionHandler(
    val target: Any,
    val controlsLocked: MutableState<Boolean>,
    val showControls: MutableState<Boolean>,
    val showPanel: MutableState<Boolean>,
    val lastInteraction: MutableState<*>,
    val kind: Int
) : (Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(o: Any?) {
        when (kind) {
            0 -> {
                val focusRequester = target as FocusRequester
                // For the tap kinds, lastInteraction must be a MutableLongState, or this cast
                // throws.
                val interactionTime = lastInteraction as MutableLongState
                // While locked, a tap is ignored completely, timestamp included, so
                // lastInteraction keeps its older value.
                if (!controlsLocked.value) {
                    SecureLogger.d(
                        "PlayerScreen",
                        "Screen tapped! showControls was: " + showControls.value + ", setting to: " + !showControls.value
                    )
                    if (showControls.value) {
                        showControls.value = false
                        showPanel.value = false
                        // Focus is requested only when hiding; showing the controls leaves focus
                        // where it is.
                        focusRequester.requestFocus()
                    } else {
                        showControls.value = true
                    }
                    interactionTime.longValue = System.currentTimeMillis()
                }
            }
            1 -> {
                val focusRequester = target as FocusRequester
                val interactionTime = lastInteraction as MutableLongState
                if (!controlsLocked.value) {
                    SecureLogger.d(
                        "PlayerScreen",
                        "Screen tapped! showControls was: " + showControls.value + ", setting to: " + !showControls.value
                    )
                    if (showControls.value) {
                        showControls.value = false
                        showPanel.value = false
                        focusRequester.requestFocus()
                    } else {
                        showControls.value = true
                    }
                    interactionTime.longValue = System.currentTimeMillis()
                }
            }
            2 -> {
                val focusRequester = target as FocusRequester
                val interactionTime = lastInteraction as MutableLongState
                if (!controlsLocked.value) {
                    SecureLogger.d(
                        "PlayerScreen",
                        "Screen tapped! showControls was: " + showControls.value + ", setting to: " + !showControls.value
                    )
                    if (showControls.value) {
                        showControls.value = false
                        showPanel.value = false
                        focusRequester.requestFocus()
                    } else {
                        showControls.value = true
                    }
                    interactionTime.longValue = System.currentTimeMillis()
                }
            }
            else -> {
                // For this kind the fields carry other meanings: target is the attempt counter,
                // and lastInteraction receives the error text, so it must be a String state.
                val reconnectAttempts = target as MutableIntState
                val error = o as String
                SecureLogger.e("PlayerScreen", "ExoPlayer Error: $error")
                val attempts = reconnectAttempts.intValue
                // The handler only reads the counter and never increments it. With 9 attempts the
                // error is suppressed; with 10 it is shown.
                if (attempts < 10) {
                    controlsLocked.value = true
                    showControls.value = false
                    showPanel.value = true
                    SecureLogger.d(
                        "PlayerScreen",
                        "Error suppressed, scheduling auto-reconnect (attempt " + reconnectAttempts.intValue + ")"
                    )
                } else {
                    // Once the limit is reached, the lock is released, the controls are shown and
                    // the error message is stored.
                    controlsLocked.value = false
                    showControls.value = true
                    (lastInteraction as MutableState<String>).value = error
                }
            }
        }
    }
}
