/*
 * Pairs one category with its series list and flags for top-ten or resume rows.
 */
package com.brivero.proplayer.ui.series

import com.brivero.proplayer.data.model.Category
import com.brivero.proplayer.data.model.Series

data class SeriesCategoryContentRow(
    val category: Category,
    val isTop10: Boolean,
    val isResumeRow: Boolean,
    val items: List<Series>
)
