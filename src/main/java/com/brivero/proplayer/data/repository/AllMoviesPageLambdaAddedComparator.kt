/*
 * Sorts movies by parsed added value descending, ranking unparsable ones as zero.
 */
package com.brivero.proplayer.data.repository

import com.brivero.proplayer.data.model.Movie

fun allMoviesPageLambdaByNewest(all: List<Movie>): List<Movie> {
    return all.sortedByDescending { it.added.toLongOrNull() ?: 0L }
}
