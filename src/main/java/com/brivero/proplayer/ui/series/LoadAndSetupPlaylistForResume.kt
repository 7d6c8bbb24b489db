/*
 * Resumes a series from its saved episode by fetching the series detail, flattening every season's
 * episodes into one ordered playlist and reporting the stream URL, a history playback id, the
 * playlist and the start index through onResult. The saved episode is looked up in that playlist,
 * and when it is absent the resume fields stored on the series fill its details in. A missing
 * episode id, missing detail, empty playlist or any exception other than cancellation ends in
 * onNotFound.
 */
package com.brivero.proplayer.ui.series

import com.brivero.proplayer.data.api.ApiConstants
import com.brivero.proplayer.data.model.Series
import com.brivero.proplayer.data.player.EpisodeInfo
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun loadAndSetupPlaylistForResume(
    series: Series,
    viewModel: SeriesViewModel,
    onResult: (streamUrl: String, playbackId: String, playlist: List<EpisodeInfo>, index: Int) -> Unit,
    onNotFound: () -> Unit
) {
    try {
        val seriesId = series.seriesId
        // The season defaults to 1 when none was saved, and it is used only if the episode is
        // missing from the playlist.
        val seasonNum = series.resumeSeasonNum ?: 1
        val episodeId = series.resumeEpisodeId
            ?: run { onNotFound(); return }

        val detail = viewModel.repository.getSeriesInfoSuspend(seriesId) ?: run { onNotFound(); return }
        val sortedSeasons = detail.episodes.entries.sortedWith(SeasonKeyComparator())
        val playlist = buildList {
            for ((seasonStr, episodes) in sortedSeasons) {
                // Season keys that are not integers are numbered as season 1.
                val sNum = seasonStr.toIntOrNull() ?: 1
                for (ep in episodes.sortedWith(EpisodeNumberComparator())) {
                    add(EpisodeInfo(
                        ep.id,
                        seriesId,
                        series.name ?: "",
                        sNum,
                        ep.episodeNum,
                        ep.title ?: "",
                        viewModel.getEpisodeStreamUrlById(ep.id, ep.containerExtension),
                        ep.containerExtension ?: "mp4",
                        detail.info.cover ?: ""
                    ))
                }
            }
        }
        if (playlist.isEmpty()) { onNotFound(); return }
        // A saved episode that is not in the playlist starts playback at index 0, because
        // indexOfFirst returns -1 and coerceAtLeast raises it to 0.
        val episodeIndex = playlist.indexOfFirst { it.episodeId == episodeId }.coerceAtLeast(0)
        val ep = playlist.find { it.episodeId == episodeId }
        val ext = ep?.containerExtension ?: series.resumeContainerExtension ?: "mp4"
        val (user, pass) = viewModel.repository.getCredentials()
        val dns = viewModel.dynamicApiService.getCurrentDns() ?: ""
        // The URL uses the saved episode id rather than the playlist entry, so it is still built
        // when ep is null.
        val streamUrl = ApiConstants.getSeriesStreamUrl(dns, user, pass, episodeId, ext)
        val poster = ep?.poster ?: series.cover ?: ""
        val sName = series.name ?: ""
        var sNum = seasonNum
        var eNum = 0
        if (ep != null) {
            sNum = ep.seasonNumber
            eNum = ep.episodeNumber
        } else {
            eNum = series.resumeEpisodeNum ?: 0
        }
        val title = ep?.episodeTitle ?: series.resumeEpisodeTitle ?: ""
        val playbackId = viewModel.addEpisodeToHistory(seriesId, episodeId, sName, poster, sNum, eNum, title, ext)
        onResult(streamUrl, playbackId, playlist, episodeIndex)
    } catch (e: CancellationException) {
        // Rethrown so that coroutine cancellation is not reported as a not-found result.
        throw e
    } catch (e: Exception) {
        // Any other failure is reported through onNotFound.
        e.printStackTrace()
        onNotFound()
    }
}
