package com.brivero.proplayer.ui.movies

import com.brivero.proplayer.data.model.Movie

// Newest first by the "added" timestamp; unparsable values count as 0.
class SearchFilteredComparator: Comparator<Movie> {
    /**
     * Example: "1700" vs "1600" puts the "1700" movie first.
     */
    override fun compare(
        a: Movie,
        b: Movie
    ): Int = compareValues(
        b.added.toLongOrNull() ?: 0L,
        a.added.toLongOrNull() ?: 0L
    )
}
