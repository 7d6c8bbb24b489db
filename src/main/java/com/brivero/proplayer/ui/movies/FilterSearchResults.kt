/*
 * Keeps movies whose indexed text contains the query case-sensitively, sorted newest added first.
 */
package com.brivero.proplayer.ui.movies

import com.brivero.proplayer.data.model.Movie
import kotlin.jvm.internal.Ref

/**
 * Movies missing from the index are dropped.
 */
fun filterSearchResults(
    movies: List<Movie>,
    index: Ref.ObjectRef<Map<Int, String>>,
    query: String
): List<Movie> = movies.asSequence().filter { movie ->
    index.element[movie.streamId]?.contains(query, ignoreCase = false) == true
}.sortedWith(SearchFilteredComparator()).toList()
