/*
 * Sorts local movies by added descending, treating unparsable added values as zero.
 */
package com.brivero.proplayer.data.repository

import com.brivero.proplayer.data.model.Movie

fun allMoviesLocalOnlyByNewest(movies: List<Movie>): List<Movie> =
    movies.sortedByDescending { it.added.toLongOrNull() ?: 0L }
