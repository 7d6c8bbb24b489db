package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

/**
 * Copies the source state's value into the target state unless locked.
 */
internal fun syncTimestampIfUnlocked(
    lockedState: MutableState<Boolean>,
    sourceState: MutableLongState,
    targetState: MutableLongState
) {
    // While locked, the target keeps its last value and source changes are ignored.
    if (!lockedState.value) {
        targetState.longValue = sourceState.longValue
    }
}
