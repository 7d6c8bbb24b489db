package com.brivero.proplayer.ui.settings

internal suspend fun clearCacheFiles(model: SettingsViewModel): Any? {
    // Any failing step skips the later ones. The result is the external delete's Boolean, null
    // when that dir is absent, or Unit after a caught exception.
    return try {
        // Clear repository cache
        model.repository.clearCache()

        // Clear watch history
        model.appPreferences.clearWatchHistory()

        // Delete cache directory files
        val cacheDir = model.context.cacheDir
        cacheDir?.deleteRecursively()

        // Delete external cache directory if available
        val externalCacheDir = model.context.externalCacheDir
        externalCacheDir?.deleteRecursively()
    } catch (e: Exception) {
        if (e is kotlin.coroutines.cancellation.CancellationException) throw e
        e.printStackTrace()
    }
}
