/*
 * Sorts movies newest first; movies with equal added values keep their input order.
 */
package com.brivero.proplayer.data.repository

import com.brivero.proplayer.data.model.Movie

fun allMoviesPageByNewest(all: List<Movie>): List<Movie> {
    // Sort by added desc
    return all.sortedByDescending { it.added.toLongOrNull() ?: 0L }
}
