package com.brivero.proplayer.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

/**
 * Focus-change and keyboard-action callback of a text field; [kind] selects the behaviour.
 */
class FieldKeyHandler(
        val callback: ((Any?) -> Any?)?,
        val state: MutableState<Any?>,
        val kind: Int
) : (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                // Store the focus flag and report it to the listener
                val focusState = arg as FocusState
                // The listener receives the value just stored, so state and listener report the
                // same focus flag.
                state.value = focusState.isFocused
                if (callback != null) {
                    val value = state.value as Boolean
                    callback.invoke(value)
                }
                return Unit
            }
            1 -> {
                // Kinds 1 and 2 need a non-null callback and a String in state, otherwise this
                // throws.
                callback!!.invoke(state.value as String)
                return Unit
            }
            else -> {
                // Empty text is not forwarded here, unlike kind 1, which forwards it.
                if ((state.value as String).isNotEmpty()) {
                    callback!!.invoke(state.value as String)
                }
                return Unit
            }
        }
    }
}
