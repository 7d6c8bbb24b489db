/*
 * Counts movies per category id; movies with a null categoryId are counted together under an
 * empty-string key.
 */
package com.brivero.proplayer.ui.movies

import com.brivero.proplayer.data.model.Movie

internal suspend fun countMoviesByCategory(movies: List<Movie>): Map<String, Int> {
        return movies.groupingBy { it.categoryId ?: "" }.eachCount()
    }
