package com.brivero.proplayer.ui.series

import java.util.Comparator

// Orders map entries by their season key parsed as a number; keys that are not numbers count as 0.
class SeasonKeyComparator<T> : Comparator<T> {

    override fun compare(a: T, b: T): Int {
        // Both must be map entries with String keys, or this throws; "10" sorts after "9".
        val first = ((a as Map.Entry<*, *>).key as String).toIntOrNull() ?: 0
        val second = ((b as Map.Entry<*, *>).key as String).toIntOrNull() ?: 0
        return compareValues(first, second)
    }
}
