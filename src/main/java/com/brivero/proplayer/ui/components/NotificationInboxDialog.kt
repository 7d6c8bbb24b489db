package com.brivero.proplayer.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.Campaign
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.NotificationsNone
import androidx.compose.material.icons.filled.SystemUpdate
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.brivero.proplayer.data.service.NotificationService
import com.brivero.proplayer.data.update.AppUpdate
import com.brivero.proplayer.ui.theme.CardSurface
import com.brivero.proplayer.ui.theme.Orange
import com.brivero.proplayer.ui.theme.Teal
import com.brivero.proplayer.ui.theme.TextMuted
import com.brivero.proplayer.ui.theme.blueColor
import com.brivero.proplayer.ui.theme.lightGrayColor
import com.brivero.proplayer.ui.theme.primaryColor
import com.brivero.proplayer.ui.theme.successColor
import com.brivero.proplayer.ui.theme.warmColor
import com.brivero.proplayer.ui.theme.whiteColor

/**
 * Inbox of the panel's notifications for this device, with the pending app update first.
 */
@Composable
fun NotificationInboxDialog(
    notifications: List<NotificationService.PanelNotification>,
    update: AppUpdate?,
    onDismiss: () -> Unit,
    onNotificationClick: (NotificationService.PanelNotification) -> Unit,
    onUpdateClick: (AppUpdate) -> Unit,
    onClearAll: () -> Unit,
    onNotificationDismiss: (NotificationService.PanelNotification) -> Unit,
    onNotificationAction: (NotificationService.PanelNotification) -> Unit,
    onUpdateDismiss: () -> Unit = {}
) {
    val focusRequester = remember { FocusRequester() }
    val content = InboxDialogContent(
        focusRequester, update, notifications, onDismiss, onClearAll, onUpdateDismiss,
        onNotificationClick, onNotificationDismiss, onNotificationAction, onUpdateClick
    )
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Box(
            modifier = Modifier
                .width(560.dp)
                .clip(RoundedCornerShape(18.dp))
                .background(CardSurface)
                .onPreviewKeyEvent(InboxDialogBackKeyHandler(onDismiss))
                .padding(20.dp)
        ) {
            content()
        }
    }
    LaunchedEffect(Unit) {
        try {
            focusRequester.requestFocus()
        } catch (_: Exception) {}
    }
}

@Composable
fun showInboxHeader(unreadCount: Int, totalCount: Int, onClose: () -> Unit, onClearAll: () -> Unit, focusRequester: FocusRequester) {
    Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp)) {
        Column(modifier = Modifier.weight(1f)) {
            Text("Notificaciones", color = whiteColor, fontSize = 22.sp, fontWeight = FontWeight.Bold)
            Text(if (totalCount == 0) "Todo al día" else "$unreadCount sin leer", color = TextMuted, fontSize = 13.sp)
        }
        if (totalCount > 0) {
            IconButton(onClick = onClearAll, modifier = Modifier.onKeyEvent(InboxHeaderEnterKeyHandler(onClearAll)), content = marcarTodoIconLambda)
        }
        IconButton(
            onClick = onClose,
            modifier = Modifier.focusRequester(focusRequester).onKeyEvent(InboxHeaderEnterKeyHandlerSecond(onClose)),
            content = cerrarIconLambda
        )
    }
}

@Composable
fun showEmptyInboxContent() {
    Column(horizontalAlignment = Alignment.CenterHorizontally, modifier = Modifier.fillMaxWidth().padding(32.dp)) {
        Icon(Icons.Default.NotificationsNone, contentDescription = null, tint = TextMuted, modifier = Modifier.size(48.dp))
        Text("No tienes notificaciones", color = TextMuted, fontSize = 15.sp, modifier = Modifier.padding(top = 12.dp))
    }
}

@Composable
fun showNotificationsList(
    list: List<NotificationService.PanelNotification>,
    update: AppUpdate?,
    onNotificationClick: (NotificationService.PanelNotification) -> Unit,
    onNotificationDismiss: (NotificationService.PanelNotification) -> Unit,
    onNotificationAction: (NotificationService.PanelNotification) -> Unit,
    onUpdateClick: (AppUpdate) -> Unit,
    onUpdateDismiss: () -> Unit,
    modifier: Modifier = Modifier
) {
    LazyColumn(modifier = modifier, verticalArrangement = Arrangement.spacedBy(10.dp)) {
        notificationListContent(update, list, onUpdateClick, onUpdateDismiss, onNotificationClick, onNotificationDismiss, onNotificationAction)
    }
}

@Composable
fun AppUpdateCard(update: AppUpdate, onUpdateClick: (AppUpdate) -> Unit, onDismiss: () -> Unit) {
    NotificationsListAppUpdateItem(update, onUpdateClick, onDismiss)()
}

@Composable
fun showAppUpdateCard(update: AppUpdate, onClick: () -> Unit, onDismiss: () -> Unit) {
    Column(modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(blueColor.copy(alpha = 0.15f)).padding(14.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.background(blueColor.copy(alpha = 0.2f), RoundedCornerShape(4.dp))) { actualizacionTitleLambda() }
            Box(Modifier.padding(start = 8.dp)) { AppUpdateVersionText(update)() }
        }
        if (update.changelog.isNotEmpty()) {
            Text(update.changelog, color = TextMuted, fontSize = 13.sp, modifier = Modifier.padding(top = 8.dp))
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.padding(top = 10.dp)) {
            Button(onClick = onClick, colors = ButtonDefaults.buttonColors(containerColor = blueColor), content = descargarLambda)
            TextButton(onClick = onDismiss, content = masTardeLambda)
        }
    }
}

/**
 * One notification: type badge, title and message; the close button deletes it.
 */
@Composable
fun showNotificationCard(
    notification: NotificationService.PanelNotification,
    onClick: () -> Unit,
    onDelete: () -> Unit,
    onMarkAsRead: () -> Unit
) {
    val config = notificationTypeConfig(notification.type)
    val expanded = remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(12.dp)
    Row(
        verticalAlignment = Alignment.Top,
        modifier = Modifier
            .fillMaxWidth()
            .onFocusChanged { expanded.value = it.hasFocus }
            .clip(shape)
            .background(whiteColor.copy(alpha = if (expanded.value) 0.12f else 0.06f))
            .border(1.dp, if (expanded.value) config.color else Color.Transparent, shape)
            .clickable(onClick = onClick)
            .padding(12.dp)
    ) {
        Icon(config.icon, contentDescription = null, tint = config.color, modifier = Modifier.size(28.dp))
        Column(modifier = Modifier.weight(1f).padding(horizontal = 12.dp)) {
            Box(Modifier.background(config.color.copy(alpha = 0.15f), RoundedCornerShape(4.dp))) { NotificationCardLabelText(config)() }
            Text(notification.title, color = whiteColor, fontSize = 15.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.padding(top = 4.dp))
            Text(notification.message, color = TextMuted, fontSize = 13.sp)
            if (notification.createdAt != null) Text(notification.createdAt, color = TextMuted, fontSize = 11.sp)
        }
        IconButton(onClick = onDelete) { NotificationCardCloseIcon(expanded)() }
    }
}

/**
 * Icon, colour and label of each notification type.
 */
fun notificationTypeConfig(type: NotificationService.NotificationType): NotificationTypeConfig = when (type) {
    NotificationService.NotificationType.CONTENT_FIXED -> NotificationTypeConfig(Icons.Default.CheckCircle, successColor, "CONTENIDO REPARADO")
    NotificationService.NotificationType.CRASH_RESOLVED -> NotificationTypeConfig(Icons.Default.Build, Teal, "ERROR RESUELTO")
    NotificationService.NotificationType.UPDATE_AVAILABLE -> NotificationTypeConfig(Icons.Default.SystemUpdate, blueColor, "ACTUALIZACIÓN")
    NotificationService.NotificationType.ANNOUNCEMENT -> NotificationTypeConfig(Icons.Default.Campaign, primaryColor, "ANUNCIO")
    NotificationService.NotificationType.WARNING -> NotificationTypeConfig(Icons.Default.Warning, warmColor, "AVISO")
    NotificationService.NotificationType.MAINTENANCE -> NotificationTypeConfig(Icons.Default.Build, Orange, "MANTENIMIENTO")
    NotificationService.NotificationType.UNKNOWN -> NotificationTypeConfig(Icons.Default.Info, lightGrayColor, "INFO")
}
