/*
 * Pairs a SportType with a count, defaulting to zero, and a selection flag, defaulting to false.
 */
package com.brivero.proplayer.data.scraper.models

data class SportCategory(
    val type: SportType,
    val count: Int = 0,
    val isSelected: Boolean = false
)
