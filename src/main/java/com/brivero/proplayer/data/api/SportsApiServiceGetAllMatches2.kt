/*
 * Gathers one day's matches by running several feed fetches and a TV-channel lookup concurrently
 * in one coroutine scope. Feed lists are joined in job order, enriched via enrichWithTvChannels,
 * then sorted by the two private key functions; the catch branch logs and returns an empty list.
 */
package com.brivero.proplayer.data.api

import android.util.Log

import com.brivero.proplayer.data.scraper.models.ScrapedMatch

import java.util.Date

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * Tie-breaker: only orders matches whose live flag is equal.
 */
private fun sortTimeKey(match: ScrapedMatch): Comparable<*>
{
    return match.sortTime
}

/**
 * Negation puts live matches first: a live match gets false, which sorts before true.
 */
private fun liveFirstKey(match: ScrapedMatch) : Comparable<*>
{
    return  !match.isLive
}

object SportsApiService {

    suspend fun getAllMatches(date: Date): List<ScrapedMatch> = coroutineScope {


        // Same date rendered twice, once for the channel lookup and once for the feeds.
        val dateStr = dateFormat.format(date)
        val espnDateStr = espnDateFormat.format(date)

        val matches = mutableListOf<ScrapedMatch>()

        try {
            // Run ESPN fetches + TheSportsDB in parallel
            val espnDeferreds = listOf(
                async { fetchEspnScores("soccer/eng.1",          espnDateStr, "Premier League") },
                async { fetchEspnScores("soccer/esp.1",          espnDateStr, "La Liga") },
                async { fetchEspnScores("soccer/uefa.champions", espnDateStr, "UEFA Champions League") },
                async { fetchEspnScores("soccer/uefa.europa",    espnDateStr, "UEFA Europa League") },
                async { fetchEspnScores("soccer/ger.1",          espnDateStr, "Bundesliga") },
                async { fetchEspnMma(espnDateStr) },
                async { fetchEspnRacing("f1",     espnDateStr, "Formula 1") },
                async { fetchEspnRacing("nascar", espnDateStr, "NASCAR") },
                async { fetchEspnTennis("atp", espnDateStr, "ATP") },
                async { fetchEspnScores("basketball/mens-college-basketball", espnDateStr, "NCAAB") },
                async { fetchEspnScores("hockey/nhl", espnDateStr, "NHL") }
            )

            // Started before awaiting the feeds so the lookup overlaps with them.
            val tvChannelsDeferred = async { fetchTheSportsDbTvChannels(dateStr) }

            espnDeferreds.awaitAll().forEach { matches.addAll(it) }

            matches.size

            // Enrich with TV channels from TheSportsDB
            val tvChannels = tvChannelsDeferred.await()

            tvChannels.size

            // Live matches first, then by sort time
            enrichWithTvChannels(matches,tvChannels).sortedWith(compareBy(::liveFirstKey,::sortTimeKey))

        } catch (e: Exception) {
            Log.e("SportsApiService", "Error fetching matches: ${e.message}")
            emptyList()
        }
    }
}
