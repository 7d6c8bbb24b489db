package com.brivero.proplayer.ui.sports

import com.brivero.proplayer.data.scraper.models.ScrapedMatch
import com.brivero.proplayer.data.scraper.models.SportCategory
import com.brivero.proplayer.data.scraper.models.SportType

/**
 * UI State for SportsGuideScreen
 */
data class SportsGuideUiState(
    val isLoading: Boolean = true,
    val isRefreshing: Boolean = false,
    val matches: List<ScrapedMatch> = emptyList(),
    val filteredMatches: List<ScrapedMatch> = emptyList(),
    val liveMatches: List<ScrapedMatch> = emptyList(),
    val categories: List<SportCategory> = emptyList(),
    val selectedCategory: SportType = SportType.ALL,
    val error: String? = null,
    val lastUpdated: Long = 0L,
    // Pre-built match list items for LazyColumn
    val matchListItems: List<MatchListItem> = emptyList(),
    // TV-specific state
    val isTvMode: Boolean = false,
    val focusArea: FocusArea = FocusArea.CATEGORIES,
    val focusedCategoryIndex: Int = 0,
    val focusedMatchIndex: Int = 0,
    // Date filter
    val selectedDate: String = "",
    val availableDates: List<String> = emptyList()
)
