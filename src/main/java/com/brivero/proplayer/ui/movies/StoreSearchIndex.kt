/*
 * Passes the map currently held in the Ref to repository.setMoviesSearchIndex.
 */
package com.brivero.proplayer.ui.movies

import kotlin.jvm.internal.Ref

fun MoviesViewModel.storeSearchIndex(index: Ref.ObjectRef<Map<Int, String>>) {
    repository.setMoviesSearchIndex(index.element)
}
