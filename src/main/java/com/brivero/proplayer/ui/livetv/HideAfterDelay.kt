/*
 * Waits two seconds, then sets the given visibility state to false.
 */
package com.brivero.proplayer.ui.livetv

suspend fun hideAfterDelay(visible: androidx.compose.runtime.MutableState<Boolean>) {
    kotlinx.coroutines.delay(2000)
    visible.value = false
}
