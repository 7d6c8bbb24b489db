/*
 * Orders episodes ascending by episodeNum, comparing values through Kotlin's compareValues.
 */
package com.brivero.proplayer.ui.series

import com.brivero.proplayer.data.model.Episode

internal class EpisodeNumberComparator : Comparator<Episode> {
  override fun compare(
    a: Episode,
    b: Episode,
  ): Int = compareValues(a.episodeNum, b.episodeNum)
}
