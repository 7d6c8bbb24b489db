/*
 * Counts loaded movies per categoryId.
 */
package com.brivero.proplayer.ui.movies

import com.brivero.proplayer.data.model.Movie
import com.brivero.proplayer.data.repository.Result

fun buildCategoryCounts(result: Result<List<Movie>>): Map<Any?, Int> {
    // Any Result other than Success makes this cast throw.
    val moviesList = (result as Result.Success).data
    return MovieCategoryGrouping(moviesList).eachCount()
}
