/*
 * Holds total, used and available storage amounts with matching display strings.
 */
package com.brivero.proplayer.ui.settings

data class StorageInfo(
    val total: Long,
    val used: Long,
    val available: Long,
    val totalFormatted: String,
    val usedFormatted: String,
    val availableFormatted: String
)
