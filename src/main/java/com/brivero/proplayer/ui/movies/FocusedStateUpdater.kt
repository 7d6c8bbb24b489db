package com.brivero.proplayer.ui.movies

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

/**
 * Lambda Function1<FocusState, Unit> para onFocusChanged:
 * copia isFocused en el estado de foco de la tarjeta.
 */
class FocusedStateUpdater(
    private val focused: MutableState<Boolean>
) : (FocusState) -> Unit {
    /**
     * The card reads this state, so a change here recomposes its scale and border.
     */
    override fun invoke(state: FocusState) {
        focused.value = state.isFocused
    }
}
