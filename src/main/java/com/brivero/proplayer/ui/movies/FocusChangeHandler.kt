/*
 * Copies each Compose focus change into a boolean state, so composables can restyle while focused.
 */
package com.brivero.proplayer.ui.movies

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

class FocusChangeHandler(
    private val focused: MutableState<Boolean>,
) : (FocusState) -> Unit {
    override fun invoke(state: FocusState) {
                    focused.value = state.isFocused
    }
}
