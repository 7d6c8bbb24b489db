package com.brivero.proplayer.data.player

/**
 * Channel information for playlist navigation
 */
data class ChannelInfo(
    val streamId: Int,
    val name: String,
    val streamUrl: String,
    val iconUrl: String = "",
    val epgChannelId: String? = null,
    val categoryName: String = ""
)
