/*
 * Orders series by numeric lastModified descending, or by releaseDateDigits() when it is absent or
 * non-numeric.
 */
package com.brivero.proplayer.data.repository

import com.brivero.proplayer.data.model.Series

fun seriesSecond(list: List<Series>): List<Series> = list.sortedByDescending { it.lastModified?.toLongOrNull() ?: it.releaseDateDigits() }
