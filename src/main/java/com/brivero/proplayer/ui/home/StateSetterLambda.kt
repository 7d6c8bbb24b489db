/*
 * Writes its argument into one shared MutableState, with caseIndex fixing the type the argument is
 * cast to. Because state is typed MutableState<Any>, any value fits, so readers must know which
 * type each case stores.
 */
package com.brivero.proplayer.ui.home

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

class StateSetterLambda(
    val caseIndex: Int,
    val state: MutableState<Any>
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (caseIndex) {
            // Only this case returns something other than Unit.
            6 -> return onDisposeNotificationScreen(state)
            9 -> state.value = p1 as Int
            11 -> state.value = p1 as Boolean
            14 -> state.value = p1 as Boolean
            15 -> {
                val focused = p1 as Boolean
                // Gaining focus sets false; losing focus leaves the value unchanged.
                if (focused) state.value = false
            }
            18 -> state.value = p1 as Boolean
            19 -> state.value = p1 as Boolean
            23 -> state.value = p1 as String
            22 -> state.value = p1 as Int
            // Index 25 and every unlisted index pass the FocusState and the state, cast to a
            // Boolean state, to the same call.
            25 -> {
                com.google.android.exoplayer2.source.ads.a_2.q(p1 as FocusState, "it", state as MutableState<Boolean>)
            }

            26 -> state.value = p1 as String
            else -> com.google.android.exoplayer2.source.ads.a_2.q(p1 as FocusState, "it", state as MutableState<Boolean>)
        }
        return Unit
    }
}
