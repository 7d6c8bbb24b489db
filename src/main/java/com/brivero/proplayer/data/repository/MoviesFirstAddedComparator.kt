/*
 * Sorts movies by numeric added descending, with non-numeric values ranked as zero.
 */
package com.brivero.proplayer.data.repository

import com.brivero.proplayer.data.model.Movie

fun moviesFirst(list: List<Movie>): List<Movie> = list.sortedByDescending { it.added.toLongOrNull() ?: 0L }
