/*
 * Shows a Compose TextButton whose click handler is a FlagResetAction built from 14 and the shared
 * flag state.
 */
package com.brivero.proplayer.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/**
 * Text button whose click runs FlagResetAction on the given flag.
 */
internal class FlagResetButtonLambda(
    private val flag: MutableState<Boolean>
) {
    @Composable
    fun Content(content: @Composable RowScope.() -> Unit) {
        // Keyless remember creates the action on first composition and reuses that same instance
        // on every recomposition.
        val onClick = remember { FlagResetAction(14, flag) }
        TextButton(onClick = onClick, content = content)
    }
}
