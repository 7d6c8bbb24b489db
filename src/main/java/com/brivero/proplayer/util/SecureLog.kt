package com.brivero.proplayer.util

import com.brivero.proplayer.data.security.SecureLogger

/**
 * Short logging entry points for the player code; each level goes through SecureLogger, so
 * messages are redacted the same way and only errors are logged outside debug builds.
 */
object SecureLog {
    fun d(tag: String, message: String) = SecureLogger.d(tag, message)

    fun i(tag: String, message: String) = SecureLogger.i(tag, message)

    fun w(tag: String, message: String) = SecureLogger.w(tag, message)

    fun e(tag: String, message: String) = SecureLogger.e(tag, message)

    fun v(tag: String, message: String) = SecureLogger.v(tag, message)
}
