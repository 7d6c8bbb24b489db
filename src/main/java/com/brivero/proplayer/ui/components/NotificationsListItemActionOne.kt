/*
 * Binds one notification to a click callback, producing a no-argument action that calls onClick
 * with that notification on every invocation.
 */
package com.brivero.proplayer.ui.components

import com.brivero.proplayer.data.service.NotificationService

class NotificationsListItemActionOne(
    private val onClick: (NotificationService.PanelNotification) -> Unit,
    private val notification: NotificationService.PanelNotification
) : () -> Unit {
    override fun invoke() {
        onClick(notification)
    }
}
