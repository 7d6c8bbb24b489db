/*
 * Copies each focus change into a boolean state, which is true only while this node itself holds
 * focus, not merely one of its children.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

class FocusTrackingAction(private val focusedState: MutableState<Boolean>) : (FocusState) -> Unit {
    override fun invoke(state: FocusState) {
        this.focusedState.value = state.isFocused
    }
}
