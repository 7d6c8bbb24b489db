/*
 * Loads movie streams through the api using the repository's stored username and password.
 */
package com.brivero.proplayer.data.repository

import com.brivero.proplayer.data.model.Movie

suspend fun ContentRepository.getVodStreams(categoryId: String? = null): List<Movie> =
    api.getVodStreams(username, password, categoryId = categoryId)
