/*
 * Gets one date's NBA matches by passing basketball, nba, SportType.BASKETBALL and the NBA label
 * to fetchEspnSport.
 */
package com.brivero.proplayer.data.api

import com.brivero.proplayer.data.scraper.models.ScrapedMatch
import com.brivero.proplayer.data.scraper.models.SportType

suspend fun fetchNbaResults(espnDateStr: String): List<ScrapedMatch> =
    SportsApiService.fetchEspnSport("basketball", "nba", espnDateStr, SportType.BASKETBALL, "NBA")
