/*
 * Four Retrofit suspend GET calls to tmdb.php differ only in their default action query value, and
 * each returns the parsed PanelTmdbResponse directly, so a non-2xx reply throws rather than
 * returning.
 */
package com.brivero.proplayer.data.api

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Panel TMDB API - fetches movies, TV, trending, and backdrops from the panel.
 */
interface PanelTmdbApi {

    /**
     * Callers can pass any action string, which replaces the default in the request.
     */
    @GET("tmdb.php")
    suspend fun getPopularMovies(
        @Query("action") action: String = "movies"
    ): PanelTmdbResponse

    @GET("tmdb.php")
    suspend fun getPopularTv(
        @Query("action") action: String = "tv"
    ): PanelTmdbResponse

    @GET("tmdb.php")
    suspend fun getTrending(
        @Query("action") action: String = "trending"
    ): PanelTmdbResponse

    @GET("tmdb.php")
    suspend fun getBackdrops(
        @Query("action") action: String = "backdrop"
    ): PanelTmdbResponse
}
