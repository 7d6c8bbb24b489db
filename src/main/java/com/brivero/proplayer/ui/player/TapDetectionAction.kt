/*
 * Installs tap detection on a pointer input scope and routes each tap to a FocusChangeHandler
 * built with 14 and the given boolean state. The call suspends while detection runs, so it is
 * meant to be called from a pointer input block.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import com.brivero.proplayer.ui.movies.FocusChangeHandler

class TapDetectionAction(private val state: MutableState<Boolean>) {
    suspend fun invoke(pointerScope: PointerInputScope) {
        pointerScope.detectTapGestures(
            onTap = com.brivero.proplayer.ui.movies.FocusChangeHandler(14, this.state) as (androidx.compose.ui.geometry.Offset) -> Unit
        )
    }
}
