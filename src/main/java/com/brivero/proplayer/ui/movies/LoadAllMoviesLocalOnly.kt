/*
 * Fetches the full movie list from the view model's repository through its local-only query.
 */
package com.brivero.proplayer.ui.movies

import com.brivero.proplayer.data.model.Movie

internal suspend fun loadAllMoviesLocalOnly(model: MoviesViewModel): List<Movie> {
        return model.repository.getAllMoviesLocalOnly()
    }
