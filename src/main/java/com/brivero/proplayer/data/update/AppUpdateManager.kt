package com.brivero.proplayer.data.update

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.OkHttpClient

/**
 * Updates disabled: no network calls, no downloads, no notifications.
 */
@Singleton
class AppUpdateManager @Inject constructor(
    @ApplicationContext context: Context,
    okHttpClient: OkHttpClient
) {

    /**
     * Always NoUpdate, so callers never get Available or Error from here.
     */
    suspend fun checkForUpdate(): UpdateResult = UpdateResult.NoUpdate

    /**
     * Never returns Success, and onProgress is never called.
     */
    suspend fun downloadUpdate(update: AppUpdate, onProgress: (Int) -> Unit): DownloadResult {
        return DownloadResult.Error("updates disabled")
    }

    fun installUpdate(file: File) {
        // No-op; updates disabled
    }

    fun showUpdateNotification(update: AppUpdate) {
        // No-op; updates disabled
    }

    fun cancelUpdateNotification() {
        // No-op; updates disabled
    }

    /**
     * A fixed literal, not the installed package's version.
     */
    fun getAppVersionName(): String = "3.0.0"
}
