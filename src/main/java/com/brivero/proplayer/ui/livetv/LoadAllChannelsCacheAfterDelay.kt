package com.brivero.proplayer.ui.livetv

import kotlinx.coroutines.delay

/**
 * Carga el caché global después de un delay.
 */
internal suspend fun LiveTvViewModel.loadAllChannelsCacheAfterDelay() {
    // Waits 1.5 s first; cancelling the caller during this wait skips the load.
    delay(1500L)
    loadAllChannelsCache()
}
