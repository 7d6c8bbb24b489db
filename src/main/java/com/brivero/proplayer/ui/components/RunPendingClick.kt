package com.brivero.proplayer.ui.components

import androidx.compose.runtime.MutableState

/**
 * Waits 500 ms and, if the click is still pending, marks it fired,
 * runs [onClick] and clears the pending flag.
 */
suspend fun runPendingClick(onClick: () -> Unit, pending: MutableState<Boolean>, fired: MutableState<Boolean>) {
    if (!pending.value) return
    kotlinx.coroutines.delay(500)
    // Checked again after the wait: if pending was cleared during the 500 ms, the click never
    // fires.
    if (pending.value) { fired.value = true; onClick(); pending.value = false }
}
