/*
 * Renders the primary button of the exit dialog. Its click handler is a HomeActionCallback built
 * from 2, the context and the dialog's visibility state. The given FocusRequester is attached so
 * that focus can be placed on this button.
 */
package com.brivero.proplayer.ui.home

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import com.brivero.proplayer.ui.components.GlassDialogButton

/**
 * "Yes, exit" button in the dialog. Calls finishAffinity() to close the app.
 */
@Composable
internal fun ExitConfirmButton(
    focusRequester: FocusRequester,
    context: android.content.Context,
    showExitDialog: androidx.compose.runtime.MutableState<Boolean>
) {
    GlassDialogButton(
        "Sí, salir",
        onClick = HomeActionCallback(2, context, showExitDialog)::invoke,
        modifier = Modifier.focusRequester(focusRequester),
        isPrimary = true
    )
}
