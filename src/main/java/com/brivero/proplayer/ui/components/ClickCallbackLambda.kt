/*
 * Wraps a callback as a one-argument handler. Most variants ignore the argument and just run the
 * callback. Variants 8 and 9 read the argument as a FocusState and run the callback only while
 * focused. Variants 0 to 11 return Unit, while any other variant returns whatever the callback
 * returns.
 */
package com.brivero.proplayer.ui.components

import androidx.compose.ui.focus.FocusState

/** Forwards taps (and, for variants 8 and 9, gained focus) to [callback]. */
class ClickCallbackLambda(
    @JvmField val variant: Int,
    @JvmField val callback: () -> Any?
) : Function1<Any?, Any?> {

    override fun invoke(input: Any?): Any? {
        when (variant) {
            0 -> {
                callback()
                return Unit
            }
            1 -> {
                callback()
                return Unit
            }
            2 -> {
                callback()
                return Unit
            }
            3 -> {
                callback()
                return Unit
            }
            4 -> {
                callback()
                return Unit
            }
            5 -> {
                callback()
                return Unit
            }
            6 -> {
                callback()
                return Unit
            }
            7 -> {
                callback()
                return Unit
            }
            8 -> {
                // Here the input must be a FocusState, and a change to unfocused is ignored, so
                // losing focus never runs the callback.
                val focusState = input as FocusState
                if (focusState.isFocused) {
                    callback()
                }
                return Unit
            }
            9 -> {
                val focusState = input as FocusState
                if (focusState.isFocused) {
                    callback()
                }
                return Unit
            }
            10 -> {
                callback()
                return Unit
            }
            11 -> {
                callback()
                return Unit
            }
            else -> return callback()
        }
    }
}
