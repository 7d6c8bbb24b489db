/*
 * Rejected input is dropped without any message, so the state keeps its previous value and the
 * field does not take that keystroke. Kinds 6 and above store any string unchanged.
 */
package com.brivero.proplayer.ui.settings

import androidx.compose.runtime.MutableState

/**
 * Input change handler that writes the new value into [state], applying the
 * length or digit restriction selected by [kind].
 */
class ProfileFieldChangeHandler(
    val kind: Int,
    val state: MutableState<*>
) : (Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        // One unchecked cast lets every branch assign its own value type to the same state.
        val target = state as MutableState<Any?>
        when (kind) {
            0 -> {
                // Name: at most 20 characters
                val text = value as String
                // A 21-character paste is discarded entirely rather than truncated.
                if (text.length <= 20) {
                    target.value = text
                }
            }
            1 -> {
                // PIN: at most 4 digits
                val text = value as String
                // Both "12a" and "12345" are rejected, while the empty string passes, so clearing
                // the field still works.
                if (text.length <= 4 && text.all { it.isDigit() }) {
                    target.value = text
                }
            }
            2 -> {
                // Kind 2 holds a Boolean, so a non-Boolean value throws ClassCastException.
                target.value = value as Boolean
            }
            3 -> {
                val text = value as String
                // Kinds 3 to 5 cap the text at 4 characters but skip kind 1's digit check.
                if (text.length <= 4) {
                    target.value = text
                }
            }
            4 -> {
                val text = value as String
                if (text.length <= 4) {
                    target.value = text
                }
            }
            5 -> {
                val text = value as String
                if (text.length <= 4) {
                    target.value = text
                }
            }
            6 -> {
                target.value = value as String
            }
            else -> {
                target.value = value as String
            }
        }
    }
}
