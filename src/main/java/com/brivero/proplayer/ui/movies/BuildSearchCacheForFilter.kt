/*
 * Returns buildNormalizedCache(movies) unchanged and adds no logic of its own.
 */
package com.brivero.proplayer.ui.movies

import com.brivero.proplayer.data.model.Movie

fun MoviesViewModel.buildSearchCacheForFilter(movies: List<Movie>): Map<Int, String> =
    buildNormalizedCache(movies)
