/*
 * Routes one incoming value into a shared Compose state, and kind picks how the value is read.
 * Most kinds read the value as a FocusState and pass it, with the state, to a_2.q. Kinds 4, 6 and
 * 22 store a Boolean, and kind 5 stores a nullable String. Kinds 20, 21 and 23, and every unlisted
 * kind, store a String. The caller must pair each kind with a value and a state of the matching
 * type.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import com.google.android.exoplayer2.source.ads.a_2

// Writes a focus change, flag or text into the given state; kind selects the value type.
class FocusStateListener(val kind: Int, val state: MutableState<*>) : (Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(o: Any?) {
        // Generic types are erased at runtime, so this cast never fails even for a String state. A
        // wrong payload fails instead at the as-casts below with a ClassCastException.
        val state = this.state as MutableState<Boolean>
        when (kind) {
            0 -> a_2.q(o as FocusState, "it", state)
            1 -> a_2.q(o as FocusState, "it", state)
            2 -> a_2.q(o as FocusState, "it", state)
            3 -> a_2.q(o as FocusState, "it", state)
            4 -> state.value = o as Boolean
            // Only this kind accepts null, because it casts to String? rather than String.
            5 -> {
                (state as MutableState<String?>).value = o as String?
            }
            6 -> {
                val flag = o as Boolean
                (state as MutableState<Boolean>).value = flag
            }
            7 -> a_2.q(o as FocusState, "it", state)
            8 -> a_2.q(o as FocusState, "it", state)
            9 -> a_2.q(o as FocusState, "it", state)
            10 -> a_2.q(o as FocusState, "it", state)
            11 -> a_2.q(o as FocusState, "it", state)
            12 -> a_2.q(o as FocusState, "it", state)
            13 -> a_2.q(o as FocusState, "it", state)
            14 -> a_2.q(o as FocusState, "it", state)
            15 -> a_2.q(o as FocusState, "it", state)
            16 -> a_2.q(o as FocusState, "it", state)
            17 -> a_2.q(o as FocusState, "it", state)
            18 -> a_2.q(o as FocusState, "it", state)
            19 -> a_2.q(o as FocusState, "it", state)
            20 -> {
                val text = o as String
                (state as MutableState<String>).value = text
            }
            21 -> {
                val text = o as String
                (state as MutableState<String>).value = text
            }
            22 -> {
                val flag = o as Boolean
                (state as MutableState<Boolean>).value = flag
            }
            23 -> {
                val text = o as String
                (state as MutableState<String>).value = text
            }
            24 -> a_2.q(o as FocusState, "it", state)
            25 -> a_2.q(o as FocusState, "it", state)
            26 -> a_2.q(o as FocusState, "it", state)
            27 -> a_2.q(o as FocusState, "it", state)
            28 -> {
                val focusState = o as FocusState
                a_2.q(focusState, "it", state)
            }
            else -> {
                val text = o as String
                (state as MutableState<String>).value = text
            }
        }
    }
}
