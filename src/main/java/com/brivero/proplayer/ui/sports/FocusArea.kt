package com.brivero.proplayer.ui.sports

/**
 * Where the TV focus of the sports guide sits: the category row or the match list.
 */
enum class FocusArea {
    CATEGORIES,
    MATCHES
}
