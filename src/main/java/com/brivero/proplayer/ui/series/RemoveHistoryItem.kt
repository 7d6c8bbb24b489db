/*
 * Deletes watch history for one series and zeroes the saved playback positions, then reloads
 * history. The in-memory path removes only the first match, checking resumableSeries before
 * recentHistory. When neither list matches, every stored series-type history entry that matches is
 * removed.
 */
package com.brivero.proplayer.ui.series

import android.util.Log

internal fun SeriesViewModel.removeHistoryItem(seriesId: Int) {
  val sid = seriesId.toString()
  state.resumableSeries.map { it.id }.toString()
  state.recentHistory.map { it.id }.toString()

  // For sid 42, the ids 42 and 42_7 match, but 420 does not.
  fun matches(id: String) = id.startsWith("${sid}_") || id == sid

  val item = state.resumableSeries.find { matches(it.id) } ?: state.recentHistory.find { matches(it.id) }
  if (item != null) {
    item.id
    appPreferences.removeFromWatchHistory(item.id)
    appPreferences.savePlaybackPosition(contentId = item.id, position = 0L, duration = 0L)
    loadHistory()
    Log.d(
      "SeriesViewModel",
      "History reloaded. New resumableSeries count: ${state.resumableSeries.size}",
    )
  } else {
    // Fallback: remove any stored series history entries matching the sid pattern
    val all = appPreferences.getWatchHistoryByType("series")
    all.filter { matches(it.id) }.forEach {
      appPreferences.removeFromWatchHistory(it.id)
      appPreferences.savePlaybackPosition(contentId = it.id, position = 0L, duration = 0L)
    }
    loadHistory()
  }
}
