/*
 * Orders watch history items newest first by comparing b's timestamp against a's.
 */
package com.brivero.proplayer.ui.series

import com.brivero.proplayer.data.local.WatchHistoryItem

internal class SeriesHistoryTimestampComparator : Comparator<WatchHistoryItem> {
    override fun compare(a: WatchHistoryItem, b: WatchHistoryItem): Int =
        b.timestamp.compareTo(a.timestamp)
}
