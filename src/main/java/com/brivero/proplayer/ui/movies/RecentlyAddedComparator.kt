package com.brivero.proplayer.ui.movies

import com.brivero.proplayer.data.model.Movie

// Newest first by the "added" timestamp; unparsable values count as 0.
class RecentlyAddedComparator: Comparator<Movie> {
    /**
     * Example: added "200" sorts before "100"; "abc" ranks as 0.
     */
    override fun compare(
        a: Movie,
        b: Movie
    ): Int = compareValues(
        b.added.toLongOrNull() ?: 0L,
        a.added.toLongOrNull() ?: 0L
    )
}
