/*
 * Hides the favorite toast by clearing its flag after two seconds.
 */
package com.brivero.proplayer.ui.livetv

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

// ── Favorite toggle toast ────────────────────────────────────────────────
suspend fun hideToastAfterDelay(toastVisible: MutableState<Boolean>) {
    delay(2000L)
    toastVisible.value = false
}
