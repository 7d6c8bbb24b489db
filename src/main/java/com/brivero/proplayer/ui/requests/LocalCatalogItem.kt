/*
 * Holds one local catalog entry with its match score and reason.
 */
package com.brivero.proplayer.ui.requests

data class LocalCatalogItem(
    val id: Int,
    val name: String,
    val originalName: String,
    val mediaType: String,
    val matchScore: Float,
    val matchReason: String
)
