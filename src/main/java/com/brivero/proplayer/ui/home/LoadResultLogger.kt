/*
 * Logs a repository Result under the HomeViewModel tag, with success data at debug level and the
 * error message at error level.
 */
package com.brivero.proplayer.ui.home

import com.brivero.proplayer.data.repository.Result
import com.brivero.proplayer.data.security.SecureLogger

internal fun <T> logLoadResult(result: Result<T>) {
    // A Loading result writes no log entry.
    when (result) {
        is Result.Success -> SecureLogger.d("HomeViewModel", "Content loaded successfully: ${result.data}")
        is Result.Error -> SecureLogger.e("HomeViewModel", "Content load error: ${result.message}")
        is Result.Loading -> {}
    }
}
