/*
 * Focus-change callback that copies FocusState.isFocused into a shared MutableState, so
 * composables reading that state recompose when focus changes.
 */
package com.brivero.proplayer.ui.series

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

internal class FocusedStateSetter(
    private val isFocused: MutableState<Boolean>
) : (FocusState) -> Unit {
    override fun invoke(data: FocusState) {
        isFocused.value = data.isFocused
    }
}
