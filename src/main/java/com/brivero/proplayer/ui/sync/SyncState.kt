/*
 * Immutable snapshot of sync progress; defaults describe loading at step zero of seven, without
 * error.
 */
package com.brivero.proplayer.ui.sync

data class SyncState(
    val isLoading: Boolean = true,
    val currentStep: String = "Iniciando...",
    val progress: Float = 0f,
    val totalSteps: Int = 7,
    val completedSteps: Int = 0,
    val error: String? = null,
    val isComplete: Boolean = false,
    val skipped: Boolean = false
)
