/*
 * Focus callback that copies the focused status into a shared boolean state on every focus change.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

private class FocusChangeHandler(private val focusedState: MutableState<Boolean>) :
    Function1<FocusState, Unit> {
    override fun invoke(fs: FocusState) {
        focusedState.value = fs.isFocused
    }
}
