/*
 * Logs a flow failure's message as an error, tagged HomeViewModel.
 */
package com.brivero.proplayer.ui.home

import com.brivero.proplayer.data.security.SecureLogger

internal fun logFlowError(error: Throwable) {
    SecureLogger.e("HomeViewModel", "Flow error: ${error.message}")
}
