/*
 * Rebuilds a full, ordered episode playlist for a series from a watch-history entry and finds
 * where playback should resume. It parses the ids from the history key, loads series info from the
 * repository, and flattens the seasons into one list. It then records the starting episode in
 * history and hands the stream URL, history key, playlist and index to the caller. Every early
 * exit and every caught exception reports through onFailure instead, and both callbacks run on the
 * main dispatcher.
 */
package com.brivero.proplayer.ui.series

import com.brivero.proplayer.data.local.WatchHistoryItem
import com.brivero.proplayer.data.player.EpisodeInfo
import com.brivero.proplayer.data.security.SecureLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Rebuilds the series playlist for a watch-history entry and resumes at its saved episode. */
internal suspend fun SeriesViewModel.resumeSeriesFromHistory(
        item: WatchHistoryItem,
        onFailure: () -> Unit,
        onPlaylistReady: (
                streamUrl: String,
                episodeKey: String,
                playlist: List<EpisodeInfo>,
                startIndex: Int
        ) -> Unit
) {
        // Any Exception thrown by the repository or the helper calls below ends up in the catch
        // block and becomes an onFailure call.
        try {
                SecureLogger.d("SeriesViewModel", "resumeSeriesFromHistory: Starting for item.id=${item.id}")

                // Parse seriesId from the history item id (format: seriesId_episodeId)
                val seriesId = item.id.substringBefore("_").toIntOrNull()
                // For "12_345" this gives seriesId 12 and episode id "345". "abc_5" yields null
                // and fails here. An id with no underscore, such as "12", passes, because
                // substringAfter then returns the whole string, so the saved episode id is also
                // "12".
                if (seriesId == null) {
                        SecureLogger.e("SeriesViewModel", "resumeSeriesFromHistory: Failed to parse seriesId from ${item.id}")
                        withContext(Dispatchers.Main) { onFailure() }
                        return
                }

                // Parse episodeId from id (format: seriesId_episodeId)
                val savedEpisodeId = item.id.substringAfter("_")

                SecureLogger.d("SeriesViewModel", "resumeSeriesFromHistory: seriesId=$seriesId, episodeId=$savedEpisodeId")

                // Get series info to build playlist
                val seriesInfo = repository.getSeriesInfoSuspend(seriesId)
                // Without series info there is no episode list to build from, so the caller is
                // told to fail instead of getting an empty playlist.
                if (seriesInfo == null) {
                        SecureLogger.e("SeriesViewModel", "resumeSeriesFromHistory: seriesInfo is null")
                        withContext(Dispatchers.Main) { onFailure() }
                        return
                }

                // Build playlist from all episodes
                val playlist = mutableListOf<EpisodeInfo>()
                // Seasons are ordered by numeric key, and non-numeric keys count as season 1.
                // sortedBy is stable, so for keys "2", "1", "x" the order becomes "1", "x", "2",
                // and "x" is labelled season 1 as well.
                seriesInfo.episodes.entries
                        .sortedBy { it.key.toIntOrNull() ?: 1 }
                        .forEach { (seasonNum, episodes) ->
                                val seasonNumber = seasonNum.toIntOrNull() ?: 1
                                // Within a season the episodes are ordered by
                                // EpisodeNumberComparator. The URL helper gets the raw, possibly
                                // null extension, while the playlist entry stores "mp4" when it is
                                // null.
                                episodes.sortedWith(EpisodeNumberComparator())
                                        .forEach { episode ->
                                                val containerExt = episode.containerExtension ?: "mp4"
                                                playlist.add(
                                                        EpisodeInfo(
                                                                episodeId = episode.id,
                                                                seriesId = seriesId,
                                                                seriesName = seriesInfo.info.name ?: "",
                                                                seasonNumber = seasonNumber,
                                                                episodeNumber = episode.episodeNum,
                                                                episodeTitle = episode.title ?: "",
                                                                streamUrl = getEpisodeStreamUrlById(episode.id, episode.containerExtension),
                                                                containerExtension = containerExt,
                                                                poster = seriesInfo.info.cover ?: ""
                                                        )
                                                )
                                        }
                        }

                SecureLogger.d("SeriesViewModel", "resumeSeriesFromHistory: Built playlist with ${playlist.size} episodes")

                // This can happen when the series info has no seasons, or only empty ones.
                if (playlist.isEmpty()) {
                        SecureLogger.e("SeriesViewModel", "resumeSeriesFromHistory: No episodes found")
                        withContext(Dispatchers.Main) { onFailure() }
                        return
                }

                // Find the index of the saved episode
                val savedEpisodeIndex = playlist.indexOfFirst { it.episodeId == savedEpisodeId }
                // If the saved episode is no longer listed, playback starts at index 0, which is
                // the first episode of the lowest-numbered season.
                val startIndex = if (savedEpisodeIndex >= 0) savedEpisodeIndex else 0

                SecureLogger.d("SeriesViewModel", "resumeSeriesFromHistory: startIndex=$startIndex for episodeId=$savedEpisodeId")

                // Get the stream URL for the starting episode
                val startEpisode = playlist.getOrNull(startIndex)
                // The playlist is known to be non-empty and startIndex is in range, so
                // startEpisode is present here. The null fallbacks only guard the types.
                val streamUrl = startEpisode?.streamUrl ?: ""

                SecureLogger.d("SeriesViewModel", "resumeSeriesFromHistory: streamUrl=$streamUrl, ext=${startEpisode?.containerExtension}")

                // The only way to fail here is for the URL helper to return an empty string for
                // the starting episode.
                if (streamUrl.isEmpty()) {
                        SecureLogger.e("SeriesViewModel", "resumeSeriesFromHistory: Empty streamUrl")
                        withContext(Dispatchers.Main) { onFailure() }
                        return
                }

                // Add to watch history with correct container extension
                val finalContainerExt = startEpisode?.containerExtension?.takeIf { it.isNotEmpty() } ?: "mp4"
                // The history key uses the id of the episode that actually starts, including when
                // startIndex fell back to 0. A blank extension is recorded as "mp4".
                val episodeKey =
                        addEpisodeToHistory(
                                seriesId,
                                startEpisode?.episodeId ?: savedEpisodeId,
                                seriesInfo.info.name ?: "",
                                seriesInfo.info.cover ?: "",
                                startEpisode?.seasonNumber ?: 1,
                                startEpisode?.episodeNumber ?: 1,
                                startEpisode?.episodeTitle ?: "",
                                finalContainerExt
                        )

                SecureLogger.d("SeriesViewModel", "resumeSeriesFromHistory: SUCCESS, calling onPlaylistReady")
                
                // Call success callback on main thread
                withContext(Dispatchers.Main) {
                        onPlaylistReady(streamUrl, episodeKey, playlist, startIndex)
                }
        } catch (e: Exception) {
                // The exception message is logged and the stack trace printed before the caller is
                // notified on the main dispatcher.
                SecureLogger.e("SeriesViewModel", "resumeSeriesFromHistory: Exception: ${e.message}")
                e.printStackTrace()
                withContext(Dispatchers.Main) { onFailure() }
        }
}
