/*
 * Gets one date's MLB matches by passing baseball, mlb, SportType.BASEBALL and the MLB label to
 * fetchEspnSport.
 */
package com.brivero.proplayer.data.api

import com.brivero.proplayer.data.scraper.models.ScrapedMatch
import com.brivero.proplayer.data.scraper.models.SportType

suspend fun fetchMlbResults(espnDateStr: String): List<ScrapedMatch> =
    SportsApiService.fetchEspnSport("baseball", "mlb", espnDateStr, SportType.BASEBALL, "MLB")
