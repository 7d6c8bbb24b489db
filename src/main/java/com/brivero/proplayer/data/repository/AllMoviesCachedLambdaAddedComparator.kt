/*
 * Returns cached movies sorted newest first, with non-numeric added strings counted as zero.
 */
package com.brivero.proplayer.data.repository

import com.brivero.proplayer.data.model.Movie

fun allMoviesCachedLambdaByNewest(cached: List<Movie>): List<Movie> =
    cached.sortedByDescending { it.added.toLongOrNull() ?: 0L }
