/*
 * Holds a title name and a year that may be null.
 */
package com.brivero.proplayer.ui.player

data class MovieInfo(
    val name: String,
    val year: String?,
)
