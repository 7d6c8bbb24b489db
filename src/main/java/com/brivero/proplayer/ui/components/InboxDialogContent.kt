/*
 * Lays out the inbox dialog body as a top-aligned column, with a header carrying counts and then
 * either an empty-state view or the list of notifications plus an optional app update card. All
 * data, the focus requester and every callback arrive through the constructor and are forwarded
 * unchanged to showInboxHeader, showEmptyInboxContent or showNotificationsList when the instance
 * is invoked inside composition.
 */
package com.brivero.proplayer.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import com.brivero.proplayer.data.service.NotificationService
import com.brivero.proplayer.data.update.AppUpdate

class InboxDialogContent(
    private val focusRequester: FocusRequester,
    private val update: AppUpdate?,
    private val list: List<NotificationService.PanelNotification>,
    private val onClose: () -> Unit,
    private val onClearAll: () -> Unit,
    private val onUpdateDismiss: () -> Unit,
    private val onNotificationClick: (NotificationService.PanelNotification) -> Unit,
    private val onNotificationDismiss: (NotificationService.PanelNotification) -> Unit,
    private val onNotificationAction: (NotificationService.PanelNotification) -> Unit,
    private val onUpdateClick: (AppUpdate) -> Unit
) {
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top
        ) {
            // The list size counts as unread, and a pending update adds one more, so three
            // notifications plus an update give totalCount 4.
            val unreadCount = list.size
            val totalCount  = unreadCount + if (update != null) 1 else 0
            // Both unreadCount and totalCount receive totalCount, and the focus requester goes to
            // the header.
            showInboxHeader(
                unreadCount = totalCount,
                totalCount = totalCount,
                onClose = onClose,
                onClearAll = onClearAll,
                focusRequester = focusRequester
            )
            // The empty view appears only when there are no notifications and no update, so an
            // update alone still shows the list.
            if (list.isEmpty() && update == null) {
                showEmptyInboxContent()
            } else {
                // weight with fill = false lets the list take up to the height left under the
                // header without being stretched to fill it.
                showNotificationsList(
                    list = list,
                    update = update,
                    onNotificationClick = onNotificationClick,
                    onNotificationDismiss = onNotificationDismiss,
                    onNotificationAction = onNotificationAction,
                    onUpdateClick = onUpdateClick,
                    onUpdateDismiss = onUpdateDismiss,
                    modifier = Modifier.weight(1f, fill = false)
                )
            }
        }
    }
}
