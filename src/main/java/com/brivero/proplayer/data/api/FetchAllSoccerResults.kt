package com.brivero.proplayer.data.api

import com.brivero.proplayer.data.scraper.models.ScrapedMatch

/**
 * Fetch all soccer results across all leagues
 */
suspend fun fetchAllSoccerResults(espnDateStr: String): List<ScrapedMatch> {
    // Delegates to fetchAllSoccerLeagues; the date string is passed through unchanged.
    return fetchAllSoccerLeagues(espnDateStr)
}
