/*
 * Hides the controls after five seconds, only if they are showing and neither locked nor active.
 */
package com.brivero.proplayer.ui.livetv

import androidx.compose.runtime.MutableState

// ── Auto-hide controls after inactivity ───────────────────────────────────
suspend fun hideControlsAfterDelay(controlsVisible: MutableState<Boolean>, isLocked: MutableState<Boolean>, isActive: MutableState<Boolean>) {
    if (controlsVisible.value && !isLocked.value && !isActive.value) {
        // The conditions were checked once, before this wait.
        kotlinx.coroutines.delay(5000)
        controlsVisible.value = false
    }
}
