/*
 * Collects one date's matches from every league in SportsApiService.ESPN_SOCCER_LEAGUES by calling
 * fetchEspnSoccerLeague for each league concurrently within batches. It appends each batch's lists
 * to one shared list, which it returns.
 */
package com.brivero.proplayer.data.api

import android.util.Log
import com.brivero.proplayer.data.scraper.models.ScrapedMatch
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * Fetch all soccer leagues concurrently and return combined results
 */
suspend fun fetchAllSoccerLeagues(dateStr: String): List<ScrapedMatch> = coroutineScope {
    val allMatches = mutableListOf<ScrapedMatch>()
    try {
        // The leagues run in batches of six, and each batch is awaited before the next starts; for
        // example, 14 leagues would run as 6, 6, then 2.
        val chunks = SportsApiService.ESPN_SOCCER_LEAGUES.chunked(6)
        for (chunk in chunks) {
            val results = chunk.map { (slug, label) ->
                async { SportsApiService.fetchEspnSoccerLeague(slug, label, dateStr) }
            }.awaitAll()
            results.forEach { matches -> allMatches.addAll(matches) }
        }
    } catch (e: Exception) {
        Log.e("SportsApiService", "Error fetching soccer: ${e.message}")
    }
    allMatches
}
