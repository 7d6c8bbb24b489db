/*
 * Holds one immutable snapshot of a live TV screen's state: categories, the full channel list with
 * a filtered view, search text, favorites, recent history, integer-keyed and category-keyed lookup
 * caches, network reconnection progress and program guide entries. Because it is a data class, a
 * change means copying the snapshot with new field values.
 */
package com.brivero.proplayer.ui.livetv

import com.brivero.proplayer.data.local.WatchHistoryItem
import com.brivero.proplayer.data.model.Category
import com.brivero.proplayer.data.model.EpgListing
import com.brivero.proplayer.data.model.LiveStream

/**
 * Every field has a default, so LiveTvState() is an empty state that is not loading, has no error,
 * has no selected category and has the network available. reconnectAttempt starts at 0 against a
 * default limit of 20, and both guide entries start null.
 */
data class LiveTvState(
    val categories: List<Category> = emptyList(),
    val channels: List<LiveStream> = emptyList(),
    val filteredChannels: List<LiveStream> = emptyList(),
    val selectedCategory: Category? = null,
    val isLoadingCategories: Boolean = false,
    val isLoadingChannels: Boolean = false,
    val error: String? = null,
    val searchQuery: String = "",
    val recentHistory: List<WatchHistoryItem> = emptyList(),
    val favorites: Set<String> = emptySet(),
    val showingSpecialCategory: String? = null,
    val allChannelsCache: List<LiveStream> = emptyList(), // 缓存的所有频道
    val normalizedNamesCache: Map<Int, String> = emptyMap(),
    val epgCache: Map<Int, EpgListing?> = emptyMap(),
    val channelsByCategory: Map<String, List<LiveStream>> = emptyMap(), // 按分类缓存频道
    val categoryCounts: Map<String, Int> = emptyMap(), // 分类 -> 频道数量
    val isReconnecting: Boolean = false,        // 是否正在重连
    val reconnectAttempt: Int = 0,               // 当前重连尝试次数
    val maxReconnectAttempts: Int = 20,          // 最大重连次数
    val isNetworkAvailable: Boolean = true,       // 网络是否可用
    val selectedChannelEpg: EpgListing? = null, // 当前选中频道的 EPG
    val nextProgramEpg: EpgListing? = null, // 下一个要播放的节目
    val epgScheduleList: List<EpgListing> = emptyList() // EPG 时间表列表
)
