/*
 * Runs one of several unrelated actions on a single argument, chosen by kind, after casting
 * receiver and the argument to the types that branch expects; a mismatched pairing throws
 * ClassCastException. Kinds 0 and 5 return a lock check's Boolean, kinds 1, 3 and 4 mutate state
 * and return Unit, kind 2 returns a label, and kinds 6 and 7 return toString text. Kind 8 and the
 * default branch keep state in receiver across calls, so the default returns false for a repeated
 * id: ids x, y, x give true, true, false.
 */
package com.brivero.proplayer.ui.movies

import androidx.compose.runtime.MutableFloatState

import com.brivero.proplayer.data.local.WatchHistoryItem
import com.brivero.proplayer.ui.multiscreen.MultiScreenLayout
import com.brivero.proplayer.ui.multiscreen.MultiScreenViewModel
import com.brivero.proplayer.ui.player.TrackInfo
import com.brivero.proplayer.ui.search.SearchViewModel
import com.brivero.proplayer.ui.series.SeriesViewModel

import kotlin.collections.AbstractCollection
import kotlin.collections.AbstractMap
import kotlin.jvm.internal.Ref

/**
 * Shared one-argument callbacks; [kind] selects which one runs on [receiver].
 */
class MoviesActionHandler(
    private val receiver: Any,
    private val kind: Int,
) : (Any?) -> Any? {
    /**
     * The List cast in kind 2 cannot check its element type at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> (receiver as MoviesViewModel).isCategoryLocked(p1 as String)
            1 -> {
                (receiver as MultiScreenViewModel).selectLayout(p1 as MultiScreenLayout)
                Unit
            }
            2 -> {
                // The label depends only on index, so 3 gives "track_3".
                val index = p1 as Int
                val track = (receiver as List<TrackInfo>).getOrNull(index)
                "track_$index"
            }
            // p1 is ignored here.
            3 -> {
                (receiver as MutableFloatState).floatValue = 0.0f
                Unit
            }
            4 -> {
                (receiver as SearchViewModel).onQueryChange(p1 as String)
                Unit
            }
            5 -> (receiver as SeriesViewModel).isCategoryLocked(p1 as String)
            // AbstractCollection.toString's element text: the collection itself is not expanded.
            6 -> if (p1 === receiver as AbstractCollection<*>) "(this Collection)" else p1.toString()
            // AbstractMap.toString's entry text, "key=value".
            7 -> (p1 as Map.Entry<*, *>).let { e ->
                val map = receiver as AbstractMap<*, *>
                (if (e.key === map) "(this Map)" else e.key.toString()) + "=" + (if (e.value === map) "(this Map)" else e.value.toString())
            }
            8 -> {
                // Rejects only the first null element.
                val nullSeen = receiver as Ref.BooleanRef
                var keep = true
                // The flag stays set after the first null, so elements a, null, null return true,
                // false, true.
                if (!nullSeen.element && p1 == null) {
                    nullSeen.element = true
                    keep = false
                }
                keep
            }
            // Keeps the first entry of each id.
            else -> (receiver as LinkedHashSet<String>).add((p1 as WatchHistoryItem).id)
        }
    }
}
