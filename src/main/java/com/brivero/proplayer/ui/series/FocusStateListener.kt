package com.brivero.proplayer.ui.series

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

// Tracks whether the item currently has focus
internal class FocusStateListener(
    private val state: MutableState<Boolean>,
) : (FocusState) -> Unit {
    override fun invoke(p0: FocusState) {
        // isFocused is true only when this node itself has focus, not one of its children.
        state.value = p0.isFocused
    }
}
