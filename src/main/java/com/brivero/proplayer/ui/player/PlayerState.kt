package com.brivero.proplayer.ui.player

import androidx.compose.runtime.Stable

/**
 * Player control state.
 */
@Stable
data class PlayerState(
    val isPlaying: Boolean = false,
    val isBuffering: Boolean = false,
    val hasError: Boolean = false
)
