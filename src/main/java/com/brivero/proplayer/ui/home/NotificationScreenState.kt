/*
 * Holds the state of a notification or update screen: the shown notification or update, the
 * download flag, progress and resulting file, and an optional error message. Each field has a
 * default, so the state can start empty.
 */
package com.brivero.proplayer.ui.home

import com.brivero.proplayer.data.service.NotificationService
import com.brivero.proplayer.data.update.AppUpdate
import java.io.File

data class NotificationScreenState(
    val notification: NotificationService.PanelNotification? = null,
    val appUpdate: AppUpdate? = null,
    val isUpdate: Boolean = false,
    val isDownloading: Boolean = false,
    val downloadProgress: Int = 0,
    val downloadedFile: File? = null,
    val error: String? = null
)
