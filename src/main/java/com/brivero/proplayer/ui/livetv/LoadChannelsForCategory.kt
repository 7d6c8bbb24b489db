/*
 * Loads one category's live channels from the repository, times the call and logs the count and
 * duration. It then writes the list into the view model's state as both the full and filtered
 * channel list, merges its normalized names into the shared name cache and stores it under the
 * category name in a bounded per-category map. Any exception is logged and shown through the
 * state's error field instead of being thrown.
 */
package com.brivero.proplayer.ui.livetv

import androidx.lifecycle.viewModelScope
import com.brivero.proplayer.data.security.SecureLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Carga los canales para una categoría específica usando llamada directa.
 */
fun LiveTvViewModel.loadChannels(categoryId: String, categoryName: String) {
    viewModelScope.launch {
        try {
            val startTime = System.currentTimeMillis()
            val channels = repository.getLiveChannelsDirect(categoryId)
            val loadTime = System.currentTimeMillis() - startTime
            
            SecureLogger.d("LiveTvViewModel", "Loaded channels for category: $categoryName (${channels.size} channels) in ${loadTime}ms")
            
            val newNormalizedCache = buildNormalizedCache(channels)
            
            // Cache por categoría con límite de tamaño
            val currentCategoryCache = _state.value.channelsByCategory
            // At 10 or more entries, the first 9 keys in insertion order are kept and the new
            // category is added, so 10 entries become 10 again; an "ALL" entry counts toward the
            // limit.
            val updatedCategoryCache = if (currentCategoryCache.size >= 10) {
                // Conservar solo las primeras entradas si se alcanza el límite
                val keysToKeep = currentCategoryCache.keys.take(9)
                currentCategoryCache.filterKeys { it in keysToKeep } + (categoryName to channels)
            } else {
                currentCategoryCache + (categoryName to channels)
            }
            
            withContext(Dispatchers.Main) {
                _state.value = _state.value.copy(
                    channels = channels,
                    filteredChannels = channels,
                    normalizedNamesCache = _state.value.normalizedNamesCache + newNormalizedCache,
                    channelsByCategory = updatedCategoryCache
                )
            }
            
                    } catch (e: Exception) {
            SecureLogger.e("LiveTvViewModel", "Error loading channels", e)
            withContext(Dispatchers.Main) {
                _state.value = _state.value.copy(
                    error = "Error al cargar canales: ${e.message}"
                )
            }
        }
    }
}
