/*
 * Immutable holder of loaded movie info, a loading flag and an optional error.
 */
package com.brivero.proplayer.ui.movies

import com.brivero.proplayer.data.model.MovieInfo

data class MovieDetailState(
    val movieInfo: MovieInfo? = null,
    val isLoading: Boolean = false,
    val error: String? = null
)
