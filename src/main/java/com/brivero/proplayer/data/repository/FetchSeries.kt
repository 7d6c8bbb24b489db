/*
 * Loads series through the api with the repository's credentials, passing categoryId through
 * unchanged.
 */
package com.brivero.proplayer.data.repository

import com.brivero.proplayer.data.model.Series

suspend fun ContentRepository.getSeries(categoryId: String? = null): List<Series> =
    api.getSeries(username, password, categoryId = categoryId)
