/*
 * Retrofit declarations of suspending GET calls on player_api.php. Each call sends the username
 * and password as query parameters, and most pick their operation through a fixed action parameter
 * written into the path. Gson turns each JSON answer into the matching data/model type.
 */
package com.brivero.proplayer.data.api

import com.brivero.proplayer.data.model.AuthResponse
import com.brivero.proplayer.data.model.Category
import com.brivero.proplayer.data.model.EpgResponse
import com.brivero.proplayer.data.model.LiveStream
import com.brivero.proplayer.data.model.Movie
import com.brivero.proplayer.data.model.MovieInfo
import com.brivero.proplayer.data.model.Series
import com.brivero.proplayer.data.model.SeriesInfo
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Xtream Codes player API, relative to the server that DynamicApiService points at.
 */
interface XtreamApi {
    /**
     * Without an action parameter the server answers with the account and server blocks that
     * AuthResponse holds, which makes this the login call.
     */
    @GET("player_api.php")
    suspend fun authenticate(@Query("username") username: String, @Query("password") password: String): AuthResponse

    @GET("player_api.php?action=get_live_categories")
    suspend fun getLiveCategories(@Query("username") username: String, @Query("password") password: String): List<Category>

    @GET("player_api.php?action=get_vod_categories")
    suspend fun getVodCategories(@Query("username") username: String, @Query("password") password: String): List<Category>

    @GET("player_api.php?action=get_series_categories")
    suspend fun getSeriesCategories(@Query("username") username: String, @Query("password") password: String): List<Category>

    /**
     * Retrofit leaves a null categoryId out of the query, so the server is asked for streams of
     * every category. This matches ContentCache, where a null id means the whole catalogue.
     */
    @GET("player_api.php?action=get_live_streams")
    suspend fun getLiveStreams(
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("category_id") categoryId: String? = null
    ): List<LiveStream>

    @GET("player_api.php?action=get_vod_streams")
    suspend fun getVodStreams(
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("category_id") categoryId: String? = null
    ): List<Movie>

    @GET("player_api.php?action=get_series")
    suspend fun getSeries(
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("category_id") categoryId: String? = null
    ): List<Series>

    @GET("player_api.php?action=get_vod_info")
    suspend fun getVodInfo(@Query("username") username: String, @Query("password") password: String, @Query("vod_id") vodId: Int): MovieInfo

    @GET("player_api.php?action=get_series_info")
    suspend fun getSeriesInfo(@Query("username") username: String, @Query("password") password: String, @Query("series_id") seriesId: Int): SeriesInfo

    /**
     * limit caps how many programmes come back for the channel with this stream id.
     */
    @GET("player_api.php?action=get_short_epg")
    suspend fun getShortEpg(
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("stream_id") streamId: Int,
        @Query("limit") limit: Int
    ): EpgResponse
}
