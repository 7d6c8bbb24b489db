package com.brivero.proplayer.ui.components

/**
 * Advance a billboard carousel index by one on each tick of
 * [intervalMs]. Wraps around at the list end. No-op when the
 * list has fewer than two entries (nothing to cycle).
 */
suspend fun cycleBillboardIndex(items: List<*>, intervalMs: Long, index: androidx.compose.runtime.MutableIntState) {
    // This also keeps the modulo below from dividing by zero.
    if (items.size <= 1) return
    while (true) {
        kotlinx.coroutines.delay(intervalMs)
        // With 3 items, index 2 wraps to 0.
        index.intValue = (index.intValue + 1) % items.size
    }
}
