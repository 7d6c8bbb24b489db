/*
 * Renders an accent-coloured button whose click runs a HomeActionHandler built over the view
 * model, the cancel callback and the logout-dialog flag.
 */
package com.brivero.proplayer.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.brivero.proplayer.ui.home.HomeActionHandler
import com.brivero.proplayer.ui.theme.accentColor

@Composable
fun ConfirmDialogButton(settingsViewModel: SettingsViewModel, onCancel: () -> Unit, showLogoutDialog: MutableState<Boolean>, content: @Composable RowScope.() -> Unit) {
    // The handler is rebuilt only when settingsViewModel or onCancel changes; a new
    // showLogoutDialog alone keeps the old handler.
    val onClick = remember(settingsViewModel, onCancel) {
        HomeActionHandler(settingsViewModel, onCancel, showLogoutDialog, 9)
    }
    Button(
        onClick = onClick as () -> Unit,
        colors = ButtonDefaults.buttonColors(containerColor = accentColor),
        content = content
    )
}
