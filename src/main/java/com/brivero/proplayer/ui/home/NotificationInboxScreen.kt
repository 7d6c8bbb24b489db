/*
 * Draws the notification inbox as one focusable column whose key handler moves an index through
 * rows. Row 0 is the app update when one is given, and in that case the notification rows shift
 * down by one. The selected index and a second int state live in remember, and both go to the
 * scroll effect and to the list content. A LaunchedEffect keyed on the index and the row count
 * scrolls the list, and another asks once for the focus that key events need. The screen keeps no
 * list of its own: opening or deleting a row goes out through the callbacks, and the caller's new
 * list comes back in notifications. The two card composables at the end each draw one row, with a
 * highlight when it is selected.
 */
package com.brivero.proplayer.ui.home

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brivero.proplayer.data.service.NotificationService
import com.brivero.proplayer.data.update.AppUpdate
import com.brivero.proplayer.ui.components.notificationTypeConfig
import com.brivero.proplayer.ui.theme.BackgroundDark
import com.brivero.proplayer.ui.theme.TextMuted
import com.brivero.proplayer.ui.theme.blueColor
import com.brivero.proplayer.ui.theme.whiteColor

/**
 * Full-screen inbox driven by the D-pad: Up/Down select a row (the update first, when there is
 * one), Enter opens it, the delete key removes the selected notification and Back closes.
 */
@Composable
fun NotificationInboxScreen(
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
    // Starts at 1, and is passed with selected to scrollToRequestedItem and to the list content.
    val selecting = remember { mutableIntStateOf(1) }
    // Index into the combined rows, starting at 0: the update when there is one, otherwise the
    // first notification.
    val selected = remember { mutableIntStateOf(0) }
    val listState = rememberLazyListState()
    val focusRequester = remember { FocusRequester() }
    val headerRows = if (update != null) 1 else 0
    // With an update and 3 notifications, rowCount is 4, and row 2 maps to notifications[1].
    val rowCount = notifications.size + headerRows
    // Runs again when the selection moves or the list length changes, as after a delete.
    LaunchedEffect(selected.intValue, rowCount) { scrollToRequestedItem(rowCount, listState, selecting, selected) }
    LaunchedEffect(Unit) {
        // requestFocus throws if the requester is not yet attached. The exception is swallowed so
        // the screen still shows, just without focus.
        try {
            focusRequester.requestFocus()
        } catch (_: Exception) {}
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(BackgroundDark)
            .focusRequester(focusRequester)
            .onKeyEvent { event ->
                if (event.type != KeyEventType.KeyDown) return@onKeyEvent false
                val row = selected.intValue
                // With an update shown, row 0 gives index -1, and getOrNull returns null, as it
                // does past the end. Enter or Delete then reaches no notification callback.
                val notification = notifications.getOrNull(row - headerRows)
                when (event.key) {
                    // Up and Down stop at the ends but still return true, so the key is consumed
                    // there.
                    Key.DirectionDown -> { if (row < rowCount - 1) selected.intValue = row + 1; true }
                    Key.DirectionUp -> { if (row > 0) selected.intValue = row - 1; true }
                    // Enter on row 0 opens the update only when one is shown; any other row opens
                    // its notification, if there is one.
                    Key.Enter, Key.DirectionCenter -> {
                        if (update != null && row == 0) onUpdateClick(update) else notification?.let(onNotificationClick)
                        true
                    }
                    // Deleting leaves selected as it was. Once the caller's list shrinks, the same
                    // index points at the next row, or past the end when the last row went, where
                    // getOrNull gives null.
                    Key.Delete, Key.Backspace -> {
                        if (update != null && row == 0) onUpdateDismiss() else notification?.let(onNotificationDismiss)
                        true
                    }
                    // Returning true consumes Back, so it goes only to onDismiss.
                    Key.Back, Key.Escape -> { onDismiss(); true }
                    else -> false
                }
            }
            .focusable()
            .padding(48.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp)) {
            Text("Notificaciones", color = whiteColor, fontSize = 28.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
            // The count includes the update row.
            Text("$rowCount", color = TextMuted, fontSize = 16.sp)
        }
        // Shown above an empty LazyColumn when there is neither an update nor any notification.
        if (rowCount == 0) {
            Text("No tienes notificaciones", color = TextMuted, fontSize = 16.sp)
        }
        // The list content gets the same two int states as the key handler, plus whether the
        // update row leads.
        LazyColumn(
            state = listState,
            verticalArrangement = Arrangement.spacedBy(10.dp),
            content = NotificationInboxLazyListLambda(update, notifications, selecting, selected, update != null)
        )
    }
}

@Composable
internal fun LazyItemScope.notificationInboxUpdateItem(update: AppUpdate, indexState: MutableIntState, offsetState: MutableIntState) {
    // Builds the update row's content object and invokes it with this item scope.
    ItemAppUpdateContent(update, indexState, offsetState)(this)
}

@Composable
internal fun LazyItemScope.notificationInboxItemContent(
    items: List<Any>,
    showHeader: Boolean,
    indexState: MutableIntState,
    offsetState: MutableIntState,
    index: Int
) {
    // Same pattern for a notification row, invoked with this scope and the row index.
    NotificationItemContent(items, showHeader, indexState, offsetState)(this, index)
}

/**
 * Inbox row of one notification; the selected row gets a border in its type's colour.
 */
@Composable
internal fun notificationCardPlain(notification: NotificationService.PanelNotification, isSelected: Boolean) {
    // Icon, colour and label are looked up by notification type.
    val config = notificationTypeConfig(notification.type)
    val shape = RoundedCornerShape(12.dp)
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .background(whiteColor.copy(alpha = if (isSelected) 0.14f else 0.06f), shape)
            .border(2.dp, if (isSelected) config.color else Color.Transparent, shape)
            .padding(16.dp)
    ) {
        Icon(config.icon, contentDescription = null, tint = config.color, modifier = Modifier.size(28.dp))
        Column(modifier = Modifier.padding(start = 14.dp)) {
            Text(notification.title, color = whiteColor, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
            Text(notification.message, color = TextMuted, fontSize = 13.sp)
        }
    }
}

/**
 * Inbox row of the pending app update.
 */
@Composable
internal fun appUpdateCardPlain(update: AppUpdate, isSelected: Boolean) {
    val shape = RoundedCornerShape(12.dp)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(blueColor.copy(alpha = if (isSelected) 0.3f else 0.15f), shape)
            .border(2.dp, if (isSelected) blueColor else Color.Transparent, shape)
            .padding(16.dp)
    ) {
        Text("Actualización ${update.versionName}", color = whiteColor, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
        // The changelog line is left out when the changelog is empty.
        if (update.changelog.isNotEmpty()) Text(update.changelog, color = TextMuted, fontSize = 13.sp)
    }
}
