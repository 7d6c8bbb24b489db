/*
 * Gets one date's matches labelled United Rugby Championship by passing rugby, 270557 and
 * SportType.RUGBY to fetchEspnSport.
 */
package com.brivero.proplayer.data.api

import com.brivero.proplayer.data.scraper.models.ScrapedMatch
import com.brivero.proplayer.data.scraper.models.SportType

suspend fun fetchUrcRugbyResults(espnDateStr: String): List<ScrapedMatch> =
    SportsApiService.fetchEspnSport("rugby", "270557", espnDateStr, SportType.RUGBY, "United Rugby Championship")
