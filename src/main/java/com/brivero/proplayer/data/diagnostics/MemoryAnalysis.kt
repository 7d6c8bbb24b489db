/*
 * Carries device RAM and app heap figures with a health verdict and text.
 */
package com.brivero.proplayer.data.diagnostics

/**
 * Defaults give all-zero figures but isHealthy true.
 */
data class MemoryAnalysis(
    val totalRam: Long = 0,
    val availableRam: Long = 0,
    val usedRam: Long = 0,
    val usedPercent: Int = 0,
    val lowMemory: Boolean = false,
    val threshold: Long = 0,
    val appHeapMax: Long = 0,
    val appHeapUsed: Long = 0,
    val nativeHeap: Long = 0,
    val isHealthy: Boolean = true,
    val recommendation: String? = null,
    val summary: String = "",
)
