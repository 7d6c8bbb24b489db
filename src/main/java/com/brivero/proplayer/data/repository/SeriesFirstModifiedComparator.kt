/*
 * Sorts series newest first by lastModified, falling back to releaseDateDigits() when it is absent
 * or non-numeric.
 */
package com.brivero.proplayer.data.repository

import com.brivero.proplayer.data.model.Series

fun seriesFirst(list: List<Series>): List<Series> = list.sortedByDescending { it.lastModified?.toLongOrNull() ?: it.releaseDateDigits() }
