/*
 * Sets showFlag from the other two flags: true at once on error, false when hideFlag is unset,
 * otherwise true after 1.5 seconds.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableState

internal suspend fun updateDelayedFlag(
    errorState: MutableState<Boolean>,
    showFlag: MutableState<Boolean>,
    hideFlag: MutableState<Boolean>
) {
    if (errorState.value) {
        showFlag.value = true
    } else if (!hideFlag.value) {
        showFlag.value = false
    } else {
        kotlinx.coroutines.delay(1500)
        showFlag.value = true
    }
}
