package com.brivero.proplayer.data.api

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Direct TMDB API for fetching trending Top 10, independent of panel settings.
 */
interface TmdbDirectApi {
    /**
     * No leading slash, so the path keeps the base URL's "/3/" segment.
     */
    @GET("trending/all/week")
    suspend fun getTrendingAllWeek(
        @Query("api_key") apiKey: String,
        @Query("language") language: String = "es-ES"
    ): TmdbDirectResponse
}
