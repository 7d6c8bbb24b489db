package com.brivero.proplayer.ui.player

import tv.danmaku.ijk.media.player.misc.IMediaDataSource

/**
 * IMediaDataSource that provides no data.
 */
class OkHttpMediaDataSource : IMediaDataSource {
    
    /**
     * Every read reports end of stream at once, whatever position or size is asked.
     */
    override fun readAt(position: Long, buffer: ByteArray, offset: Int, size: Int): Int {
        // Return -1 to indicate end of stream
        return -1
    }

    /**
     * The reported size is always 0.
     */
    override fun getSize(): Long {
        // Size is not known
        return 0
    }

    override fun close() {
        // No-op
    }

    companion object
}
