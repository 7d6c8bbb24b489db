package com.brivero.proplayer.ui.livetv

import com.brivero.proplayer.data.model.LiveStream

// Construye el caché de nombres normalizados para los canales dados
internal fun LiveTvViewModel.buildNormalizedCacheOf(channels: List<LiveStream>): Map<Int, String> {
    // Returns buildNormalizedCache's result for exactly these channels, unchanged.
    return buildNormalizedCache(channels)
}
