/*
 * Renders the exit dialog's cancel button: a click writes false into the shared showExitDialog
 * state, and the given FocusRequester is attached so the caller can move focus onto it.
 */
package com.brivero.proplayer.ui.home

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import com.brivero.proplayer.ui.components.GlassDialogButton

/**
 * "Cancel" button in the dialog. Closes the dialog without exiting.
 */
@Composable
internal fun CancelDialogButton(
    focusRequester: FocusRequester,
    showExitDialog: androidx.compose.runtime.MutableState<Boolean>
) {
    GlassDialogButton("Cancelar", onClick = { showExitDialog.value = false }, modifier = Modifier.focusRequester(focusRequester))
}
