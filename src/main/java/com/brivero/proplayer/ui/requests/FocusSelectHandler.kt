/*
 * Routes one callback value by kind: kinds 2 and 3 store a search result into state, and every
 * other kind passes a focus state, the text "it" and state to a_2.q.
 */
package com.brivero.proplayer.ui.requests

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import com.google.android.exoplayer2.source.ads.a_2

/**
 * Stores focus changes or the selected search result in [state]; [kind] picks the variant.
 * Function1<FocusState, Unit> / Function1<TmdbSearchResult, Unit>
 */
class FocusSelectHandler(
    val kind: Int,
    val state: MutableState<*>,
) : Function1<Any?, Unit> {
    override fun invoke(it: Any?) {
        // Kind and argument must agree: a value that is not a FocusState for kinds other than 2
        // and 3, or not a TmdbSearchResult for 2 and 3, throws ClassCastException.
        when (this.kind) {
            0 -> a_2.q(it as FocusState, "it", state as MutableState<Boolean>)
            1 -> a_2.q(it as FocusState, "it", state as MutableState<Boolean>)
            2 -> (state as androidx.compose.runtime.MutableState<TmdbSearchResult?>).value = it as TmdbSearchResult
            3 -> (state as androidx.compose.runtime.MutableState<TmdbSearchResult?>).value = it as TmdbSearchResult
            else -> a_2.q(it as FocusState, "it", state as MutableState<Boolean>)
        }
    }
}
