/*
 * Playlist entry holding a name, tvg name and normalized name, plus group, logo and URL.
 */
package com.brivero.proplayer.data.repository

data class PlaylistItem(
    val name: String,
    val tvgName: String,
    val group: String,
    val logo: String,
    val url: String,
    val normalizedName: String
)
