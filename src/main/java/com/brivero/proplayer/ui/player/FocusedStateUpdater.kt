/*
 * Each time focus changes, copies the FocusState's isFocused flag into the held MutableState, so
 * readers of that state recompose.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

private class FocusedStateUpdater(
    private val focused: MutableState<Boolean>
) : (FocusState) -> Unit {
    override fun invoke(p1: FocusState) {
        focused.value = p1.isFocused
    }
}
