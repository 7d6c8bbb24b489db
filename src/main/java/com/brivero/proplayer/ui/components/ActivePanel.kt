package com.brivero.proplayer.ui.components

/**
 * The panel of the rails screens (movies, series) that holds the focus: the categories list, the
 * content grid or the search field. Java reads it by ordinal in this order.
 */
enum class ActivePanel {
    CATEGORIES,
    CONTENT,
    SEARCH
}
