/*
 * Captures a live stream so that a no-argument invocation passes it, without any index, to the
 * callback.
 */
package com.brivero.proplayer.ui.livetv

import com.brivero.proplayer.data.model.LiveStream

internal class StreamPreviewAction(
    private val onSelect: (LiveStream) -> Unit,
    private val stream: LiveStream
) : () -> Unit {
    override fun invoke() {
        onSelect(stream)
    }
}
