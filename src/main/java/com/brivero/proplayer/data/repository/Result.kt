package com.brivero.proplayer.data.repository

/**
 * Represents the result of an operation
 */
sealed class Result<out T> {
    data class Success<T>(val data: T) : Result<T>()
    data class Error(val message: String, val exception: Throwable? = null) : Result<Nothing>()
    /**
     * Error and Loading are Result<Nothing>, so with the covariant T they fit any Result<T>.
     */
    object Loading : Result<Nothing>()
}
