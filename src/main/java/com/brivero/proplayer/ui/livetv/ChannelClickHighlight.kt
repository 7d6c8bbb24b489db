/*
 * A suspending handler that waits 400 milliseconds, then sets the highlight flag and fires the
 * click callback.
 */
package com.brivero.proplayer.ui.livetv

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class ChannelClickHighlight(
    private val onClick: () -> Unit,
    private val highlightState: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(400)
        // The flag is set before onClick runs, so the callback already sees it as true.
        highlightState.value = true
        onClick()
    }
}
