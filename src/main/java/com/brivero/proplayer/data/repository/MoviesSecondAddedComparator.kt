/*
 * Returns movies newest added first, with unparsable added values ranked as zero.
 */
package com.brivero.proplayer.data.repository

import com.brivero.proplayer.data.model.Movie

fun moviesSecond(list: List<Movie>): List<Movie> = list.sortedByDescending { it.added.toLongOrNull() ?: 0L }
