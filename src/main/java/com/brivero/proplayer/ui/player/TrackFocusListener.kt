/*
 * Copies each focus change into focusedState, so composables that read that state recompose with
 * the element's current isFocused value.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

internal class TrackFocusListener constructor(
    private val focusedState: MutableState<Boolean>
) : Function1<FocusState, Unit> {
    override fun invoke(p1: FocusState) {
        focusedState.value = p1.isFocused
    }
}
