/*
 * Copies whether a node has focus into shared state that a chip reads for its styling.
 */
package com.brivero.proplayer.ui.epg

import androidx.compose.runtime.MutableState

internal class FocusChangeHandler(private val focused: MutableState<Boolean>) : (androidx.compose.ui.focus.FocusState) -> Unit {
    override fun invoke(it: androidx.compose.ui.focus.FocusState) {
        focused.value = it.isFocused
    }
}
