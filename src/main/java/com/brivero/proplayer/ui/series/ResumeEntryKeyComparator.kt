package com.brivero.proplayer.ui.series

import com.brivero.proplayer.data.model.Episode

/** Sorts entries by their key parsed as an integer; non-numeric keys count as 0. */
internal class ResumeEntryKeyComparator : Comparator<Map.Entry<String, Pair<Episode, Float>>> {
  /**
   * Keys "2" and "10" sort 2 before 10, and "abc" ties with "0".
   */
  override fun compare(
    a: Map.Entry<String, Pair<Episode, Float>>,
    b: Map.Entry<String, Pair<Episode, Float>>,
  ): Int = (a.key.toIntOrNull() ?: 0).compareTo(b.key.toIntOrNull() ?: 0)
}
