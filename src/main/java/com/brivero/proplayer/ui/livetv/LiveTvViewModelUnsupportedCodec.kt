/*
 * Shows a user-facing error that video is unsupported and only audio plays.
 */
package com.brivero.proplayer.ui.livetv

internal fun LiveTvViewModel.reportUnsupportedCodec() {
    _state.value = _state.value.copy(
        error = "Video no soportado por el dispositivo (codec incompatible). Solo Audio disponible.",
    )
}
