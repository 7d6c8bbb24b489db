/*
 * Binds a live stream and its list index to a selection callback, forwarding both when invoked
 * without arguments.
 */
package com.brivero.proplayer.ui.livetv

import com.brivero.proplayer.data.model.LiveStream

internal class StreamClickAction(
    private val onSelect: (LiveStream, Int) -> Unit,
    private val stream: LiveStream,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        onSelect(stream, index)
    }
}
