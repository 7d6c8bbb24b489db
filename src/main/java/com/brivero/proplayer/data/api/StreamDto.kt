package com.brivero.proplayer.data.api

/**
 * Stream data transfer object
 */
data class StreamDto(
    val name: String?,
    val url: String?,
    val quality: String?
)
