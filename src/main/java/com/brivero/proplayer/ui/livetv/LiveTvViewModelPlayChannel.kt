package com.brivero.proplayer.ui.livetv

import com.brivero.proplayer.data.model.LiveStream

/** Starts ExoPlayer playback of [stream] from [url]. */
internal fun LiveTvViewModel.playChannelInScope(stream: LiveStream, url: String) {
    playWithExoPlayer(stream, url)
}
