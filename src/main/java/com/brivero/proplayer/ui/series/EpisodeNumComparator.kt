/*
 * Orders items by episodeNum ascending; each argument is cast to Episode, so other types throw.
 */
package com.brivero.proplayer.ui.series

import com.brivero.proplayer.data.model.Episode
import java.util.Comparator

class EpisodeNumComparator<T> : Comparator<T> {
   override fun compare(a: T, b: T): Int {
      return compareValues((a as Episode).episodeNum, (b as Episode).episodeNum)
   }
}
