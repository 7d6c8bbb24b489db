/*
 * Focus-change callback that copies whether the watched element has focus into a shared boolean
 * state.
 */
package com.brivero.proplayer.ui.movies

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

private class FocusedStateSetter(
    private val focused: MutableState<Boolean>
) : (FocusState) -> Unit {
    override fun invoke(state: FocusState) {
        focused.value = state.isFocused
    }
}
