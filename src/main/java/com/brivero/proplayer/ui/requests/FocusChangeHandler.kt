/*
 * Copies each focus change into a boolean state and calls onFocused whenever focus is gained.
 */
package com.brivero.proplayer.ui.requests

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

/** Function1<FocusState, Unit> */
class FocusChangeHandler(
    val onFocused: () -> Unit,
    val focusState: MutableState<Boolean>,
) : Function1<FocusState, Unit> {
    override fun invoke(state: FocusState) {
        focusState.value = state.isFocused
        // Losing focus only clears the flag.
        if (state.isFocused) onFocused()
    }
}
