/*
 * Holds the immutable UI state for the multi-screen feature: chosen layout, connection limits,
 * screen slots, channel browsing and loading flags.
 */
package com.brivero.proplayer.ui.multiscreen

import com.brivero.proplayer.data.model.Category
import com.brivero.proplayer.data.model.LiveStream

/**
 * Every field has a default, so an empty constructor gives a starting state. selectingSlotIndex
 * starts at -1, outside any valid index of slots, while activeSlotIndex starts at 0.
 */
data class MultiScreenState(val selectedLayout: MultiScreenLayout? = null, val isLayoutSelected: Boolean = false, val maxConnections: Int = 1, val activeConnections: Int = 0, val showConnectionWarning: Boolean = true, val connectionInfoLoaded: Boolean = false, val slots: List<ScreenSlot> = emptyList(), val activeSlotIndex: Int = 0, val selectingSlotIndex: Int = -1, val categories: List<Category> = emptyList(), val channels: List<LiveStream> = emptyList(), val filteredChannels: List<LiveStream> = emptyList(), val selectedCategoryId: String? = null, val searchQuery: String = "", val isLoadingCategories: Boolean = false, val isLoadingChannels: Boolean = false, val showChannelPicker: Boolean = false, val isPlaying: Boolean = false, val playerVersion: Int = 0, val error: String? = null)
