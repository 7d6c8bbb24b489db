/*
 * Gets one date's NHL matches by passing hockey, nhl, SportType.ICE_HOCKEY and the NHL label to
 * fetchEspnSport.
 */
package com.brivero.proplayer.data.api

import com.brivero.proplayer.data.scraper.models.ScrapedMatch
import com.brivero.proplayer.data.scraper.models.SportType

suspend fun fetchNhlResults(espnDateStr: String): List<ScrapedMatch> =
    SportsApiService.fetchEspnSport("hockey", "nhl", espnDateStr, SportType.ICE_HOCKEY, "NHL")
