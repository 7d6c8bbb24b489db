/*
 * Does the same case-sensitive match as filterSearchResults, through the default contains, then
 * sorts newest added first.
 */
package com.brivero.proplayer.ui.movies

import com.brivero.proplayer.data.model.Movie
import kotlin.jvm.internal.Ref

/**
 * Unindexed movies are excluded.
 */
fun filterSearchResultsAlt(
    movies: List<Movie>,
    index: Ref.ObjectRef<Map<Int, String>>,
    query: String
): List<Movie> = movies.asSequence().filter { movie ->
    index.element[movie.streamId]?.contains(query) == true
}.sortedWith(SearchFilteredAltComparator()).toList()
