/*
 * Holds space figures, cache size and a summary; the default instance has isHealthy true and every
 * size zero.
 */
package com.brivero.proplayer.data.diagnostics

data class StorageAnalysis(
    val totalSpace: Long = 0,
    val availableSpace: Long = 0,
    val usedSpace: Long = 0,
    val usedPercent: Int = 0,
    val cacheSize: Long = 0,
    val isHealthy: Boolean = true,
    val summary: String = ""
)
