package com.brivero.proplayer.ui.livetv

import com.brivero.proplayer.data.model.LiveStream
import com.brivero.proplayer.data.security.SecureLogger

/**
 * Inicializa el estado con los datos de caché.
 */
internal fun LiveTvViewModel.initializeFromCacheState(
    channels: List<LiveStream>,
    normalizedNames: Map<Int, String>,
    categoryCounts: Map<String, Int>
) {
    // Solo inicializar si el estado actual está vacío
    if (_state.value.allChannelsCache.isEmpty()) {
        // Runs only while allChannelsCache is empty, so a later call never replaces loaded data;
        // "ALL" is added alongside existing category entries.
        _state.value = _state.value.copy(
            allChannelsCache = channels,
            normalizedNamesCache = normalizedNames,
            channelsByCategory = _state.value.channelsByCategory + ("ALL" to channels),
            categoryCounts = categoryCounts
        )
        SecureLogger.d("LiveTvViewModel", "Initialized from cache: ${channels.size} channels")
    }
}
