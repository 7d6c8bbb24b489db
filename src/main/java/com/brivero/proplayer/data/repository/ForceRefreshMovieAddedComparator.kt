/*
 * Sorts refreshed movies newest added first; for example "17" ranks above "abc", which counts as
 * zero.
 */
package com.brivero.proplayer.data.repository

import com.brivero.proplayer.data.model.Movie

fun forceRefreshMoviesByNewest(movies: List<Movie>): List<Movie> {
    return movies.sortedByDescending { it.added.toLongOrNull() ?: 0L }
}
