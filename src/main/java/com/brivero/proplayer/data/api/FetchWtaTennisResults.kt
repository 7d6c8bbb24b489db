/*
 * Gets one date's WTA tennis matches through fetchEspnTennis, passing wta and the WTA label.
 */
package com.brivero.proplayer.data.api

import com.brivero.proplayer.data.scraper.models.ScrapedMatch

suspend fun fetchWtaTennisResults(espnDateStr: String): List<ScrapedMatch> =
    SportsApiService.fetchEspnTennis("wta", espnDateStr, "WTA")
