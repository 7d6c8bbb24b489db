/*
 * Emits the notification panel's lazy-list items: an update card first when an update is given,
 * then one card per notification in list order. Notification keys come from ItemKeyFunction(0),
 * and each card's click, delete and mark-read handlers are built by InvokeWithArgLambda from that
 * card's own notification and the matching callback.
 */
package com.brivero.proplayer.ui.components

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import com.brivero.proplayer.data.service.NotificationService
import com.brivero.proplayer.data.update.AppUpdate

/**
 * Content of the notification list: an optional app update card followed by
 * one card per notification.
 */
fun LazyListScope.notificationListContent(
        appUpdate: AppUpdate?,
        notifications: List<NotificationService.PanelNotification>,
        onUpdateClick: (AppUpdate) -> Unit,
        onDismissUpdate: () -> Unit,
        onClick: (NotificationService.PanelNotification) -> Unit,
        onDelete: (NotificationService.PanelNotification) -> Unit,
        onMarkAsRead: (NotificationService.PanelNotification) -> Unit
) {
    if (appUpdate != null) {
        // The "app_update_" prefix keeps this key apart from the "notif_" keys used for the
        // notification rows.
        item(key = "app_update_" + appUpdate.versionName) {
            AppUpdateCard(appUpdate, onUpdateClick, onDismissUpdate)
        }
    }
    // Keys follow "notif_<id>_<position>", so duplicate notification ids cannot make two rows
    // share a key.
    itemsIndexed(
            notifications,
            key = ItemKeyFunction(0) as (Int, NotificationService.PanelNotification) -> Any
    ) { _, notification ->
        showNotificationCard(
                notification,
                InvokeWithArgLambda(0, notification, onClick)::invoke,
                InvokeWithArgLambda(0, notification, onDelete)::invoke,
                InvokeWithArgLambda(0, notification, onMarkAsRead)::invoke
        )
    }
}
