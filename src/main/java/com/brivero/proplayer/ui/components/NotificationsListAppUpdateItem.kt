/*
 * Draws the app update entry of the notifications list by handing the update and its callbacks to
 * showAppUpdateCard.
 */
package com.brivero.proplayer.ui.components

import androidx.compose.runtime.Composable
import com.brivero.proplayer.data.update.AppUpdate

class NotificationsListAppUpdateItem(
    private val update: AppUpdate,
    private val onUpdateClick: (AppUpdate) -> Unit,
    private val onUpdateDismiss: () -> Unit
) {
    @Composable
    operator fun invoke() {
        // The dismiss callback passes through unchanged, while the click goes through an
        // InvokeWithArgLambda built from 1, the update and onUpdateClick.
        showAppUpdateCard(
            update = update,
            onClick = InvokeWithArgLambda(1, update, onUpdateClick)::invoke,
            onDismiss = onUpdateDismiss
        )
    }
}
