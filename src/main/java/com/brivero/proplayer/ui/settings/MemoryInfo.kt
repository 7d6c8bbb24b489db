/*
 * Holds memory totals as raw numbers alongside their preformatted display strings.
 */
package com.brivero.proplayer.ui.settings

data class MemoryInfo(
    val total: Long,
    val used: Long,
    val available: Long,
    val totalFormatted: String,
    val usedFormatted: String,
    val availableFormatted: String
)
