/*
 * Downloads an app update through the model's appUpdateManager, passes progress percentages to
 * onProgress and only logs the outcome. Exceptions are logged and not rethrown, so the caller
 * learns nothing of success or failure.
 */
package com.brivero.proplayer.ui.home

import com.brivero.proplayer.data.update.AppUpdate
import com.brivero.proplayer.data.update.DownloadResult

internal suspend fun performUpdateDownload(
    model: HomeViewModel,
    update: AppUpdate,
    onProgress: (Int) -> Unit
) {
    try {
        com.brivero.proplayer.data.security.SecureLogger.d("HomeViewModel", "Starting download of update ${update.versionName}")
        // Progress reaches onProgress through the callback during the download, and once more if
        // the returned result is itself a Progress.
        when (val result = model.appUpdateManager.downloadUpdate(update) { progress -> onProgress(progress) }) {
            is DownloadResult.Success ->
                com.brivero.proplayer.data.security.SecureLogger.d("HomeViewModel", "Download complete: ${result.file.absolutePath}")
            is DownloadResult.Error ->
                com.brivero.proplayer.data.security.SecureLogger.e("HomeViewModel", "Download error: ${result.message}")
            is DownloadResult.Progress -> onProgress(result.percent)
        }
    } catch (e: Exception) {
        com.brivero.proplayer.data.security.SecureLogger.e("HomeViewModel", "Exception during download", e)
    }
}
