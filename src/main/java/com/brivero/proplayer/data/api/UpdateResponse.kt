package com.brivero.proplayer.data.api

/**
 * Update Check Response
 */
data class UpdateResponse(
    val success: Boolean,
    val update_available: Boolean = false,
    val latest_version: String? = null,
    val current_version: String? = null,
    val download_url: String? = null,
    val changelog: String? = null,
    val is_forced: Boolean = false,  // Zorunlu guncelleme mi?
    val message: String? = null
)
