package com.brivero.proplayer.data.api

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * TheSportsDB API Service
 * v1: https://www.thesportsdb.com/api/v1/json/{API_KEY}/
 * v2 livescores: https://www.thesportsdb.com/api/v2/json/livescore/{sport}
 */
interface TheSportsDbApi {

    /**
     * Get upcoming events for a specific league
     * @param leagueId TheSportsDB league ID
     */
    @GET("api/v1/json/YOUR_API_KEY/eventsnextleague.php")
    suspend fun getNextLeagueEvents(
        @Query("id") leagueId: Int
    ): TheSportsDbEventsResponse

    /**
     * Get all events for a date
     */
    @GET("api/v1/json/YOUR_API_KEY/eventsday.php")
    suspend fun getEventsByDay(
        @Query("d") date: String,
        @Query("s") sport: String? = null,
        @Query("l") league: String? = null
    ): TheSportsDbEventsResponse

    /**
     * Get events with TV channels
     */
    @GET("api/v1/json/YOUR_API_KEY/eventstv.php")
    suspend fun getTvEvents(
        @Query("d") date: String,
        @Query("s") sport: String? = null
    ): TheSportsDbTvResponse

    /**
     * Get live scores for a sport (v2 API), defaulting to all sports
     */
    @GET("api/v2/json/livescore/{sport}")
    suspend fun getLivescoresV2(
        @Path("sport") sport: String = "all"
    ): TheSportsDbLivescoreResponse

    /**
     * Get live scores for Basketball
     */
    @GET("api/v2/json/livescore/basketball")
    suspend fun getLivescoresBasketball(): TheSportsDbLivescoreResponse

    /**
     * Get live scores for Ice Hockey
     */
    @GET("api/v2/json/livescore/ice_hockey")
    suspend fun getLivescoresIceHockey(): TheSportsDbLivescoreResponse

    /**
     * Get live scores for Soccer
     */
    @GET("api/v2/json/livescore/soccer")
    suspend fun getLivescoresSoccer(): TheSportsDbLivescoreResponse

    /**
     * Get live scores for American Football
     */
    @GET("api/v2/json/livescore/american_football")
    suspend fun getLivescoresAmericanFootball(): TheSportsDbLivescoreResponse

    /**
     * Get all available leagues
     */
    @GET("api/v1/json/YOUR_API_KEY/all_leagues.php")
    suspend fun getAllLeagues(): TheSportsDbLeaguesResponse

    /**
     * Get all sports
     */
    @GET("api/v1/json/YOUR_API_KEY/all_sports.php")
    suspend fun getAllSports(): TheSportsDbSportsResponse

    /**
     * Search for a team
     */
    @GET("api/v1/json/YOUR_API_KEY/searchteams.php")
    suspend fun searchTeams(
        @Query("t") teamName: String
    ): TheSportsDbTeamsResponse

    companion object {
        const val BASE_URL = "https://www.thesportsdb.com/"
        const val API_KEY = "YOUR_API_KEY"
        // v1 API URL pattern: api/v1/json/{API_KEY}/
        const val V1_PATH = "api/v1/json/$API_KEY/"
        // v2 API URL pattern: api/v2/json/
        const val V2_PATH = "api/v2/json/"
    }
}
