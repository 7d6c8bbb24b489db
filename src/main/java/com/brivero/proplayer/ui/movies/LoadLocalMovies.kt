/*
 * Returns repository.getAllMoviesLocalOnly() directly, with no transformation here.
 */
package com.brivero.proplayer.ui.movies

fun MoviesViewModel.loadLocalMovies() =
    repository.getAllMoviesLocalOnly()
