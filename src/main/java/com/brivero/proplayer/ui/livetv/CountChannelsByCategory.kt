package com.brivero.proplayer.ui.livetv

import com.brivero.proplayer.data.model.LiveStream
import kotlin.collections.eachCount

/**
 * Calcula el número de canales por categoría.
 */
internal fun countChannelsByCategory(channels: List<LiveStream>): Map<String, Int> {
    // Channels with a null categoryId are counted under the empty-string key.
    return channels.groupingBy { it.categoryId ?: "" }.eachCount()
}
