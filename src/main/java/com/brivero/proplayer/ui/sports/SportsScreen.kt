package com.brivero.proplayer.ui.sports

/**
 * The two pages of the sports guide: the sport categories grid and a category's events list.
 */
enum class SportsScreen {
    CATEGORIES,
    EVENTS
}
