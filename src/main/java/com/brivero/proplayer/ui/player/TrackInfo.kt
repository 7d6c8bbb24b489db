/*
 * Immutable track description; language is nullable, so callers must handle its absence.
 */
package com.brivero.proplayer.ui.player

data class TrackInfo(
    val id: String,
    val name: String,
    val language: String?
)
