/*
 * Holds one live stream and hands it to the given callback each time the handler is invoked.
 */
package com.brivero.proplayer.ui.livetv

import com.brivero.proplayer.data.model.LiveStream

internal class StreamSelectAction(
    private val onSelect: (LiveStream) -> Unit,
    private val stream: LiveStream
) : () -> Unit {
    override fun invoke() {
        onSelect(stream)
    }
}
