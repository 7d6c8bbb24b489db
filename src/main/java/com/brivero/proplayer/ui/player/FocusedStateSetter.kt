/*
 * Compose focus-change callback that copies FocusState.isFocused into the given MutableState
 * holder.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

private class FocusedStateSetter(private val isFocused: MutableState<Boolean>) : (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        isFocused.value = focusState.isFocused
    }
}
