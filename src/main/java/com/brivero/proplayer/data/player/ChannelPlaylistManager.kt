/*
 * Holds one process-wide channel list and a current position so playback can step between channels
 * without reloading. setPlaylist installs a list and a clamped start index; next and previous wrap
 * around the ends, while goToChannel and setCurrentIndex clamp instead. Every caller shares the
 * same state, and clear resets it to an empty list at index 0.
 */
package com.brivero.proplayer.data.player

import com.brivero.proplayer.data.security.SecureLogger

/**
 * Singleton to hold channel playlist for fast zapping
 */
object ChannelPlaylistManager {
    private var channelList: List<ChannelInfo> = emptyList()
    private var currentIndex: Int = 0

    fun getChannels(): List<ChannelInfo> = channelList

    fun getChannelCount(): Int = channelList.size

    fun getCurrentIndex(): Int = currentIndex

    fun getCurrentChannel(): ChannelInfo? = channelList.getOrNull(currentIndex)

    fun setPlaylist(channels: List<ChannelInfo>, startIndex: Int = 0) {
        SecureLogger.d("ChannelPlaylistManager", "setPlaylist called with ${channels.size} channels, startIndex=$startIndex")
        channelList = channels
        // Clamps into range: with 5 channels, startIndex 9 becomes 4, and an empty list gives 0.
        currentIndex = startIndex.coerceIn(0, (channels.size - 1).coerceAtLeast(0))
        SecureLogger.d("ChannelPlaylistManager", "After setPlaylist: channelList.size=${channelList.size}, currentIndex=$currentIndex")
    }

    fun setCurrentIndex(index: Int) {
        if (channelList.isNotEmpty()) {
            currentIndex = index.coerceIn(0, channelList.size - 1)
        }
    }

    fun nextChannel(): ChannelInfo? {
        if (channelList.isEmpty()) return null
        // Wraps past the end: index 4 of 5 channels moves to 0.
        currentIndex = (currentIndex + 1) % channelList.size
        return channelList[currentIndex]
    }

    fun previousChannel(): ChannelInfo? {
        if (channelList.isEmpty()) return null
        currentIndex = if (currentIndex == 0) channelList.size - 1 else currentIndex - 1
        return channelList[currentIndex]
    }

    fun goToChannel(index: Int): ChannelInfo? {
        if (channelList.isEmpty()) return null
        currentIndex = index.coerceIn(0, channelList.size - 1)
        return channelList[currentIndex]
    }

    /**
     * Returns -1 when no channel has that streamId.
     */
    fun findChannelIndex(streamId: Int): Int {
        return channelList.indexOfFirst { it.streamId == streamId }
    }

    fun getNearbyChannels(range: Int = 3): List<Pair<Int, ChannelInfo>> {
        if (channelList.isEmpty()) return emptyList()
        val nearby = mutableListOf<Pair<Int, ChannelInfo>>()
        // Yields 2*range+1 entries centred on the current channel; if the list is shorter than
        // that window, indices repeat, e.g. 3 channels with range 3 give 7 entries.
        for (i in -range..range) {
            // Wrap around the playlist in both directions
            val index = (currentIndex + i + channelList.size).mod(channelList.size)
            nearby.add(index to channelList[index])
        }
        return nearby
    }

    fun hasPlaylist(): Boolean {
        val result = channelList.isNotEmpty()
        SecureLogger.d("ChannelPlaylistManager", "hasPlaylist() called: channelList.size=${channelList.size}, returning $result")
        return result
    }

    fun clear() {
        channelList = emptyList()
        currentIndex = 0
    }
}
