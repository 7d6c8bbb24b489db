package com.brivero.proplayer.data.player

import com.brivero.proplayer.data.security.SecureLogger

/**
 * Singleton manager for episode playlist navigation
 */
object EpisodePlaylistManager {

    /**
     * Every setter keeps currentIndex within 0..size-1, or at 0 when the list is empty. That is
     * why getCurrentEpisode only returns null for an empty list.
     */
    private var episodeList: List<EpisodeInfo> = emptyList()
    private var currentIndex: Int = 0
    private var currentSeriesId: Int = 0
    private var currentSeriesName: String = ""

    /**
     * Set the episode playlist for a series
     */
    fun setPlaylist(seriesId: Int, seriesName: String, episodes: List<EpisodeInfo>, startIndex: Int = 0) {
        SecureLogger.d("EpisodePlaylistManager", "setPlaylist called for '$seriesName' with ${episodes.size} episodes, startIndex=$startIndex")
        currentSeriesId = seriesId
        currentSeriesName = seriesName
        episodeList = episodes
        // Ensure index is valid (handle empty list case)
        currentIndex = startIndex.coerceIn(0, (episodes.size - 1).coerceAtLeast(0))
        SecureLogger.d("EpisodePlaylistManager", "After setPlaylist: episodeList.size=${episodeList.size}, currentIndex=$currentIndex")
    }

    /**
     * Clear the playlist
     */
    fun clearPlaylist() {
        SecureLogger.d("EpisodePlaylistManager", "Clearing episode playlist")
        episodeList = emptyList()
        currentIndex = 0
        currentSeriesId = 0
        currentSeriesName = ""
    }

    /**
     * Check if we have an active episode playlist
     */
    fun hasPlaylist(): Boolean {
        val result = episodeList.isNotEmpty()
        SecureLogger.d("EpisodePlaylistManager", "hasPlaylist() called: episodeList.size=${episodeList.size}, returning $result")
        return result
    }

    /**
     * Get the current episode
     */
    fun getCurrentEpisode(): EpisodeInfo? {
        return episodeList.getOrNull(currentIndex)
    }

    /**
     * Check if there's a next episode
     */
    fun hasNextEpisode(): Boolean {
        return episodeList.isNotEmpty() && currentIndex < episodeList.size - 1
    }

    /**
     * Check if there's a previous episode
     */
    fun hasPreviousEpisode(): Boolean {
        return episodeList.isNotEmpty() && currentIndex > 0
    }

    /**
     * Peek at the next episode without advancing
     */
    fun peekNextEpisode(): EpisodeInfo? {
        return if (hasNextEpisode()) {
            episodeList.getOrNull(currentIndex + 1)
        } else null
    }

    /**
     * Peek at the previous episode without moving back
     */
    fun peekPreviousEpisode(): EpisodeInfo? {
        return if (hasPreviousEpisode()) {
            episodeList.getOrNull(currentIndex - 1)
        } else null
    }

    /**
     * Move to and return the next episode
     */
    fun nextEpisode(): EpisodeInfo? {
        // At the last episode this returns null without moving, so the index never passes the end.
        return if (episodeList.isEmpty() || currentIndex >= episodeList.size - 1) {
            null
        } else {
            currentIndex++
            episodeList[currentIndex]
        }
    }

    /**
     * Move to and return the previous episode
     */
    fun previousEpisode(): EpisodeInfo? {
        // At the first episode this returns null without moving, so the index never goes below 0.
        return if (episodeList.isEmpty() || currentIndex <= 0) {
            null
        } else {
            currentIndex--
            episodeList[currentIndex]
        }
    }

    /**
     * Get current index in the playlist
     */
    fun getCurrentIndex(): Int = currentIndex

    /**
     * Get episode count in the playlist
     */
    fun getEpisodeCount(): Int = episodeList.size

    /**
     * Get the current series ID
     */
    fun getSeriesId(): Int = currentSeriesId

    /**
     * Get the current series name
     */
    fun getSeriesName(): String = currentSeriesName

    /**
     * Get all episodes in the playlist
     */
    fun getEpisodes(): List<EpisodeInfo> = episodeList

    /**
     * Get episode at specific index
     */
    fun getEpisodeAt(index: Int): EpisodeInfo? = episodeList.getOrNull(index)

    /**
     * Jump to specific episode by index
     */
    fun goToEpisode(index: Int): EpisodeInfo? {
        return if (episodeList.isEmpty()) {
            null
        } else {
            // The empty check must come first: coerceIn(0, -1) throws IllegalArgumentException, so
            // an empty list returns null with the index left at 0.
            currentIndex = index.coerceIn(0, episodeList.size - 1)
            episodeList[currentIndex]
        }
    }

    /**
     * Find and navigate to episode by episode ID
     */
    fun findAndGoToEpisode(episodeId: String): EpisodeInfo? {
        // Duplicate ids resolve to the first match. An unknown id returns null and leaves
        // currentIndex unchanged.
        val index = episodeList.indexOfFirst { it.episodeId == episodeId }
        return if (index >= 0) {
            currentIndex = index
            episodeList[index]
        } else null
    }

    /**
     * Update current index without navigation
     */
    fun setCurrentIndex(index: Int) {
        // On an empty list the call does nothing, because coerceIn(0, -1) would throw. Otherwise
        // an out-of-range index is clamped, e.g. 9 on 4 episodes becomes 3.
        if (episodeList.isNotEmpty()) {
            currentIndex = index.coerceIn(0, episodeList.size - 1)
        }
    }

    /**
     * Get formatted title for current episode (S01E01 - Episode Title)
     */
    fun getCurrentEpisodeTitle(): String {
        val episode = getCurrentEpisode() ?: return ""
        // Pads to at least two digits: season 3, episode 12 gives "S03E12 - Title". 123 stays
        // "123".
        val season = episode.seasonNumber.toString().padStart(2, '0')
        val ep = episode.episodeNumber.toString().padStart(2, '0')
        return "S${season}E${ep} - ${episode.episodeTitle}"
    }

    /**
     * Get full title with series name
     */
    fun getCurrentFullTitle(): String {
        // With no current episode only the series name is returned, which is empty after
        // clearPlaylist.
        val episode = getCurrentEpisode() ?: return currentSeriesName
        val season = episode.seasonNumber.toString().padStart(2, '0')
        val ep = episode.episodeNumber.toString().padStart(2, '0')
        return "$currentSeriesName - S${season}E${ep} - ${episode.episodeTitle}"
    }
}
