/*
 * Gets one date's NFL matches by passing football, nfl, SportType.AMERICAN_FOOTBALL and the NFL
 * label to fetchEspnSport.
 */
package com.brivero.proplayer.data.api

import com.brivero.proplayer.data.scraper.models.ScrapedMatch
import com.brivero.proplayer.data.scraper.models.SportType

suspend fun fetchNflResults(espnDateStr: String): List<ScrapedMatch> =
    SportsApiService.fetchEspnSport("football", "nfl", espnDateStr, SportType.AMERICAN_FOOTBALL, "NFL")
