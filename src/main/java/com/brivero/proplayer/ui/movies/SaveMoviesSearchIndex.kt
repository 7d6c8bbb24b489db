/*
 * Stores the map currently held by the given reference as the repository's movie search index.
 */
package com.brivero.proplayer.ui.movies

import kotlin.jvm.internal.Ref

internal suspend fun saveMoviesSearchIndex(model: MoviesViewModel, index: Ref.ObjectRef<Map<Int, String>>) {
        model.repository.setMoviesSearchIndex(index.element)
    }
