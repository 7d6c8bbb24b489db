/*
 * Defines report data for movie, series and live playback errors and a singleton service that
 * classifies an error and takes one report per content kind. Callers build the matching report,
 * which always has streamUrl and errorType and optionally errorCode and errorMessage, and pass it
 * to its report method. As written, classification returns UNKNOWN and each report call returns a
 * success holding 0.
 */
package com.brivero.proplayer.data.service

import android.content.Context
import com.brivero.proplayer.data.local.AppPreferences
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Service for reporting video playback errors
 */
@Singleton
class ErrorReportService @Inject constructor(
    @ApplicationContext context: Context,
    appPreferences: AppPreferences
) {
    
    /**
     * Each value is the lowercase snake_case form of its constant name; for example,
     * NETWORK_TIMEOUT carries "network_timeout".
     */
    enum class ErrorType(val value: String) {
        NETWORK_TIMEOUT("network_timeout"),
        CONNECTION_REFUSED("connection_refused"),
        HTTP_ERROR("http_error"),
        SOURCE_UNAVAILABLE("source_unavailable"),
        CODEC_UNSUPPORTED("codec_unsupported"),
        UNKNOWN("unknown")
    }
    
    enum class ContentType(val value: String) {
        MOVIE("movie"),
        SERIES("series"),
        LIVE("live")
    }
    
    data class MovieErrorReport(
        val movieId: String,
        val movieName: String,
        val streamUrl: String,
        val errorType: ErrorType,
        val errorCode: String? = null,
        val errorMessage: String? = null
    )
    
    data class SeriesErrorReport(
        val seriesId: String,
        val seriesName: String,
        val seasonNumber: Int,
        val episodeNumber: Int,
        val episodeName: String,
        val streamUrl: String,
        val errorType: ErrorType,
        val errorCode: String? = null,
        val errorMessage: String? = null
    )
    
    data class LiveErrorReport(
        val channelId: String,
        val channelName: String,
        val streamUrl: String,
        val errorType: ErrorType,
        val errorCode: String? = null,
        val errorMessage: String? = null
    )
    
    /**
     * Determine the error type of a playback error; every error is currently classified as UNKNOWN
     */
    fun analyzePlaybackError(error: Throwable?, errorCode: Int): ErrorType {
        return ErrorType.UNKNOWN
    }
    
    /**
     * Inside this class, Result means the nested class below, not kotlin.Result, because the
     * member name shadows the standard one, so this call builds Success(0).
     */
    suspend fun reportMovieError(report: MovieErrorReport): Result<Int> {
        return Result.success(0)
    }
    
    /**
     * Report series playback error
     */
    suspend fun reportSeriesError(report: SeriesErrorReport): Result<Int> {
        return Result.success(0)
    }
    
    /**
     * Report live TV playback error
     */
    suspend fun reportLiveError(report: LiveErrorReport): Result<Int> {
        return Result.success(0)
    }
    

    
    /**
     * Generic result class for report calls
     */
    sealed class Result<out T> {
        data class Success<T>(val data: T) : Result<T>()
        data class Failure(val exception: Exception) : Result<Nothing>()
        
        /**
         * These are type checks on the sealed subclasses, so exactly one of them is true for any
         * instance.
         */
        fun isSuccess() = this is Success
        fun isFailure() = this is Failure
        
        /**
         * The when is exhaustive over the two subclasses, so it needs no else branch; a Failure's
         * exception is dropped here.
         */
        fun getOrNull(): T? = when (this) {
            is Success -> data
            is Failure -> null
        }

        companion object {
            /**
             * Failure is typed Result<Nothing>, and out T lets it be assigned to any Result<T>,
             * such as the Result<Int> the report methods return.
             */
            fun failure(exception: Exception): Result<Nothing> = Failure(exception)

            fun <T> success(data: T): Result<T> = Success(data)
        }
    }
}
