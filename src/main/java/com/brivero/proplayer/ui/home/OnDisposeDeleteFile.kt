/*
 * Serves as the cleanup step of a DisposableEffect. On dispose it deletes whatever file the state
 * holds at that moment, and skips a null or already missing file.
 */
package com.brivero.proplayer.ui.home

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import java.io.File

internal class OnDisposeDeleteFile(
    private val fileState: MutableState<File?>
) : DisposableEffectResult {
    override fun dispose() {
        val file = fileState.value
        if (file != null && file.exists()) {
            file.delete()
        }
    }
}
