/*
 * Commits a pending seek when the control loses focus. isFocused keeps the previous focus flag
 * between calls. Only a change from focused to unfocused while isSeeking is set sends the position
 * to the player manager and clears isSeeking. Both kind branches run the same steps.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

// When the seek bar loses focus during a pending seek, the seek is applied (kind 0: movies, else: series).
class FocusSeekHandler(
    val kind: Int,
    val position: MutableLongState,
    val isFocused: MutableState<Boolean>,
    val isSeeking: MutableState<Boolean>,
    val playerManager: IjkPlayerManager
) : (FocusState) -> Unit {

    override fun invoke(it: FocusState) {
        when (kind) {
            0 -> {
                // The old flag has to be read before the next line overwrites it, or the loss of
                // focus could not be seen.
                val wasFocused = isFocused.value
                isFocused.value = it.isFocused
                if (wasFocused && !it.isFocused) {
                    if (isSeeking.value) {
                        // position holds milliseconds but seek takes seconds as a Double, so 90500
                        // becomes 90.5.
                        val seconds = position.longValue / 1000.0
                        playerManager.seek(seconds)
                        isSeeking.value = false
                    }
                }
            }
            else -> {
                val wasFocused = isFocused.value
                isFocused.value = it.isFocused
                if (wasFocused && !it.isFocused) {
                    if (isSeeking.value) {
                        val seconds = position.longValue / 1000.0
                        playerManager.seek(seconds)
                        isSeeking.value = false
                    }
                }
            }
        }
    }
}
