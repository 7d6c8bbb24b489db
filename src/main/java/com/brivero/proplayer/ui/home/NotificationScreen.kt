/*
 * Shows a centred card over a scrim with either a pending app update or one panel notification.
 * The update branch is taken when state.isUpdate is set and an update is present; otherwise the
 * notification shows, and with neither the card is empty. The downloading flag, progress, error
 * and downloaded file are copied from state into remembered holders on first composition only, so
 * later values of those fields in state do not reach the card. The download button hands those
 * holders, with onDownload, to InstallUpdateClickAction, and once a file is held the primary
 * button becomes Instalar and passes that file to onInstall. A launched effect moves focus to the
 * primary button whenever the shown notification or mode changes.
 */
package com.brivero.proplayer.ui.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brivero.proplayer.data.service.NotificationService
import com.brivero.proplayer.data.update.AppUpdate
import com.brivero.proplayer.ui.components.GlassDialogButton
import com.brivero.proplayer.ui.components.InvokeWithArgLambda
import com.brivero.proplayer.ui.components.NotificationsListItemActionTwo
import com.brivero.proplayer.ui.components.notificationTypeConfig
import com.brivero.proplayer.ui.theme.CardSurface
import com.brivero.proplayer.ui.theme.TextMuted
import com.brivero.proplayer.ui.theme.primaryColor
import com.brivero.proplayer.ui.theme.redLightColor
import com.brivero.proplayer.ui.theme.scrimColor
import com.brivero.proplayer.ui.theme.whiteColor
import java.io.File

/**
 * One notification, or the app update with its download progress, over the home.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun NotificationScreen(
    state: NotificationScreenState,
    onDismiss: () -> Unit,
    onDownload: (AppUpdate, (Int) -> Unit) -> Unit,
    onInstall: (File) -> Unit,
    onLater: () -> Unit,
    onDelete: (NotificationService.PanelNotification) -> Unit = {}
) {
    val context = LocalContext.current
    val mainFocus = remember { FocusRequester() }
    // Starts from state.isDownloading and decides whether the progress bar shows.
    val isInstalling = remember { mutableStateOf(state.isDownloading) }
    // Starts false, whatever is in state; only the download action is handed this holder.
    val permissionRequested = remember { mutableStateOf(false) }
    val progress = remember { mutableStateOf(state.downloadProgress) }
    val error = remember { mutableStateOf(state.error) }
    val downloadedFile = remember { mutableStateOf(state.downloadedFile) }
    // A downloaded file that was not installed is removed when the screen goes away.
    DisposableEffect(Unit) { onDisposeNotificationScreen(downloadedFile as MutableState<Any>) }

    Box(contentAlignment = Alignment.Center, modifier = Modifier.fillMaxSize().background(scrimColor)) {
        Column(modifier = Modifier.width(520.dp).clip(RoundedCornerShape(16.dp)).background(CardSurface).padding(24.dp)) {
            val notification = state.notification
            val update = state.appUpdate
            if (state.isUpdate && update != null) {
                Text("Actualización disponible", color = whiteColor, fontSize = 22.sp, fontWeight = FontWeight.Bold)
                Text("Versión ${update.versionName}", color = primaryColor, fontSize = 14.sp, modifier = Modifier.padding(top = 4.dp))
                if (update.changelog.isNotEmpty()) Text(update.changelog, color = TextMuted, fontSize = 14.sp, modifier = Modifier.padding(top = 8.dp))
                if (isInstalling.value) {
                    // progress holds a percent from 0 to 100, scaled to 0..1 for the bar; 45 draws
                    // 0.45, labelled 45%.
                    LinearProgressIndicator(progress = { progress.value / 100f }, modifier = Modifier.fillMaxWidth().padding(top = 12.dp), color = primaryColor)
                    Text("${progress.value}%", color = TextMuted, fontSize = 12.sp)
                }
                // A non-null error shows in red under the progress.
                error.value?.let { Text(it, color = redLightColor, fontSize = 13.sp, modifier = Modifier.padding(top = 8.dp)) }
                if (permissionRequested.value) {
                    Text("Permite instalar aplicaciones de esta fuente para continuar", color = TextMuted, fontSize = 13.sp, modifier = Modifier.padding(top = 8.dp))
                }
                Spacer(Modifier.height(20.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    // The primary button switches from Descargar to Instalar once a file is held.
                    // Both carry mainFocus, so the focus effect targets whichever is shown.
                    val file = downloadedFile.value
                    if (file != null) {
                        // The file held at composition is bound in, so the click installs that
                        // file.
                        GlassDialogButton("Instalar", onClick = InvokeWithArgLambda(0, file, onInstall)::invoke, modifier = Modifier.focusRequester(mainFocus), isPrimary = true)
                    } else {
                        GlassDialogButton(
                            "Descargar",
                            onClick = InstallUpdateClickAction(state, onDownload, isInstalling, context, permissionRequested, progress, error) as () -> Unit,
                            modifier = Modifier.focusRequester(mainFocus),
                            isPrimary = true
                        )
                    }
                    // Más tarde carries no focus requester, so it never takes the first focus.
                    GlassDialogButton("Más tarde", onClick = onLater)
                }
            } else if (notification != null) {
                // The label, colour and icon come from notificationTypeConfig by type.
                val config = notificationTypeConfig(notification.type)
                Text(config.label, color = config.color, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                Text(notification.title, color = whiteColor, fontSize = 22.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 4.dp))
                Text(notification.message, color = TextMuted, fontSize = 15.sp, modifier = Modifier.padding(top = 8.dp))
                Spacer(Modifier.height(20.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    GlassDialogButton("Cerrar", onClick = onDismiss, modifier = Modifier.focusRequester(mainFocus), isPrimary = true)
                    // The delete action is built from onDelete and the notification shown.
                    GlassDialogButton("Eliminar", onClick = NotificationsListItemActionTwo(onDelete, notification))
                }
            }
        }
    }
    // Keyed on the notification id and the mode, so switching between update and notification, or
    // to another notification, refocuses the primary button.
    LaunchedEffect(state.notification?.id, state.isUpdate) {
        // If the button is not attached yet, requestFocus throws, and the exception is ignored.
        try {
            mainFocus.requestFocus()
        } catch (_: Exception) {}
    }
}

/**
 * Dispose step of the notification screen: deletes the downloaded file it still holds.
 */
@Suppress("UNCHECKED_CAST")
internal fun onDisposeNotificationScreen(state: MutableState<Any>): DisposableEffectResult =
    OnDisposeDeleteFile(state as MutableState<File?>)
