/*
 * Orders cached movies newest first by numeric added; unparsable values rank as zero.
 */
package com.brivero.proplayer.data.repository

import com.brivero.proplayer.data.model.Movie

fun allMoviesCachedByNewest(cached: List<Movie>): List<Movie> {
    return cached.sortedByDescending { it.added.toLongOrNull() ?: 0L }
}
