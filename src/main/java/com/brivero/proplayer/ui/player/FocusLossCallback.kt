/*
 * Compose focus handler that writes isFocused into focusRequester on every change; pendingValue
 * must hold a Long when non-null because it is cast before delivery, and clearing it afterwards
 * means a second blur finds null and skips the callback.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

class FocusLossCallback(val focusLossCallback: Function1<Long, Any?>, val focusRequester: MutableState<Any?>, val pendingValue: MutableState<Any?>, val variant: Int) :
    Function1<FocusState, Unit> {

    // on focus loss, hands a pending value to the callback and clears it
    override fun invoke(state: FocusState) {
        when (variant) {
            0 -> {
                focusRequester.value = state.isFocused
                if (!state.isFocused && pendingValue.value != null) {
                    focusLossCallback.invoke(pendingValue.value as Long)
                    pendingValue.value = null
                }
            }
            else -> {
                focusRequester.value = state.isFocused
                if (!state.isFocused && pendingValue.value != null) {
                    focusLossCallback.invoke(pendingValue.value as Long)
                    pendingValue.value = null
                }
            }
        }
    }
}
