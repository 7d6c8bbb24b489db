/*
 * Stores the cache size text in view model state; a null value throws NullPointerException.
 */
package com.brivero.proplayer.ui.settings

internal suspend fun updateCacheSizeState(model: SettingsViewModel, cacheSize: String?) {
    model.state = model.state.copy(cacheSize = cacheSize!!)
}
