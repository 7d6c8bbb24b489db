/*
 * Wraps a notification and a callback into a no-argument action that passes that same notification
 * to onClick each time it runs.
 */
package com.brivero.proplayer.ui.components

import com.brivero.proplayer.data.service.NotificationService

class NotificationsListItemActionThree(
    private val onClick: (NotificationService.PanelNotification) -> Unit,
    private val notification: NotificationService.PanelNotification
) : () -> Unit {
    override fun invoke() {
        onClick(notification)
    }
}
