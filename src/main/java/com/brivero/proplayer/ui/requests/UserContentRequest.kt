/*
 * Data class for one user content request; equality compares all eight fields.
 */
package com.brivero.proplayer.ui.requests

data class UserContentRequest(
    val id: Int,
    val tmdbId: Int,
    val title: String,
    val mediaType: String,
    val year: String,
    val posterUrl: String?,
    val status: String,
    val createdAt: String
)
