/*
 * Function object with two unrelated jobs chosen by variant, its six Any-typed properties cast to
 * the types that job needs. Variant 0 fills a lazy list with track rows for a track selection
 * dialog, with MoviesActionHandler supplying item keys; any other variant is a position callback
 * that stores the new position and resets loading and error state. An argument of the wrong type
 * for the chosen variant fails with a ClassCastException at the cast.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.focus.FocusRequester
import com.brivero.proplayer.ui.movies.MoviesActionHandler
import com.brivero.proplayer.ui.theme.AppDimensions

class PlayerStateCallback(val tracksOrPosition: Any, val selectedTrackOrFlag: Any, val lazyListState: Any, val dimensionsOrRetryCount: Any, val onSelectOrErrorFlag: Any, val onDismissOrErrorText: Any, val variant: Int) : Function1<Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        return when (variant) {
            0 -> {
                val ts = tracksOrPosition as List<*>
                val selectedTrack = selectedTrackOrFlag as String
                val focusRequester = lazyListState as FocusRequester
                val dimensions = dimensionsOrRetryCount as AppDimensions
                val onSelect = onSelectOrErrorFlag as Function1<Any?, Unit>
                val onDismiss = onDismissOrErrorText as Function0<Unit>
                val scope = p1 as LazyListScope
                // Each row content receives the whole track list, the focus requester, dimensions,
                // the selected track and both callbacks.
                scope.items(ts.size, MoviesActionHandler(ts, 2) as (Int) -> Any, itemContent = composableLambdaInstance(399176822, true, TrackSelectionDialogRowContent(focusRequester, dimensions, selectedTrack, ts, onDismiss, onSelect)) as @Composable LazyItemScope.(Int) -> Unit)
                Unit
            }
            else -> {
                val position = tracksOrPosition as MutableLongState
                val firstFlag = selectedTrackOrFlag as MutableState<Any?>
                val secondFlag = lazyListState as MutableState<Any?>
                val retryCount = dimensionsOrRetryCount as MutableIntState
                val errorFlag = onSelectOrErrorFlag as MutableState<Any?>
                val errorText = onDismissOrErrorText as MutableState<Any?>
                position.longValue = p1 as Long
                // Both flags are cleared together only when the first one is set, so updates while
                // it is false leave secondFlag untouched.
                if (firstFlag.value as Boolean) {
                    firstFlag.value = false
                    secondFlag.value = false
                }
                // Any position update counts as recovery: a non-zero retry count or a set error
                // flag resets both to 0 and false and empties the error text.
                if (retryCount.intValue > 0 || errorFlag.value as Boolean) {
                    retryCount.intValue = 0
                    errorFlag.value = false
                    errorText.value = ""
                }
                Unit
            }
        }
    }
}
