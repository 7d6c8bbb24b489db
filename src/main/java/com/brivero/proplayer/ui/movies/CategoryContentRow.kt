/*
 * Groups one category's movies for display in a single row, with a flag that marks it as a top-10
 * row.
 */
package com.brivero.proplayer.ui.movies

import com.brivero.proplayer.data.model.Category
import com.brivero.proplayer.data.model.Movie

data class CategoryContentRow(
    val category: Category,
    val isTop10: Boolean,
    val movies: List<Movie>
)
