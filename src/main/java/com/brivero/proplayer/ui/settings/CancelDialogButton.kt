/*
 * Renders a text button whose click handler is a FlagResetAction over the logout-dialog flag,
 * built once and reused across recompositions.
 */
package com.brivero.proplayer.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
fun CancelDialogButton(showLogoutDialog: MutableState<Boolean>, content: @Composable RowScope.() -> Unit) {
    // remember has no keys, so if a different showLogoutDialog is passed later the action stays
    // bound to the first one.
    val onClick = remember { FlagResetAction(13, showLogoutDialog) }
    TextButton(
        onClick = onClick,
        content = content
    )
}
