/*
 * Error and Loading use Nothing, so covariance lets them stand for any ScraperResult<T>.
 */
package com.brivero.proplayer.data.scraper.models

sealed class ScraperResult<out T> {
    data class Success<T>(val data: T) : ScraperResult<T>()
    data class Error(val message: String, val exception: Exception? = null) : ScraperResult<Nothing>()
    data object Loading : ScraperResult<Nothing>()
}
