/*
 * Calls play once, passing the series key, name, episode list and index through unchanged.
 */
package com.brivero.proplayer.ui.series

import com.brivero.proplayer.data.player.EpisodeInfo

internal suspend fun runResumeEpisodeCallback(
  play: (String, String, List<EpisodeInfo>, Int) -> Unit,
  seriesKey: String,
  seriesName: String,
  episodes: List<EpisodeInfo>,
  index: Int,
) {
  play(seriesKey, seriesName, episodes, index)
}
