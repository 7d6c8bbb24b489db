package com.brivero.proplayer.data.security

import android.os.Build
import android.os.Debug
import android.util.Log

/**
 * Secure Logger that prevents logging of sensitive information.
 * 
 * Security Features:
 * - Redacts URLs, passwords, tokens, API keys, usernames, MAC addresses and stream IDs
 * - Errors are always logged, with message and throwable message redacted
 */
object SecureLogger {
    
    // Set via init(); enables logging in addition to debug builds
    @Volatile
    private var debugEnabled = false
    
    // Patterns that should be redacted from logs
    private val redactionPatterns = listOf(
        // URLs with credentials - redact password in URL format
        Regex("(https?://[^:]+:)[^@]+(@.*)"),
        
        // URLs (keeps scheme, redacts host)
        Regex("(https?://)([^/]+)(/.*)"),
        
        // Password fields
        Regex("(password\\s*[=:]\\s*)[^,\\s\"']+", RegexOption.IGNORE_CASE),
        
        // Token fields  
        Regex("(token\\s*[=:]\\s*)[^,\\s\"']+", RegexOption.IGNORE_CASE),
        
        // DNS server
        Regex("(dns[_-]?server\\s*[=:]\\s*)[^,\\s\"']+", RegexOption.IGNORE_CASE),
        
        // API Key
        Regex("(api[_-]?key\\s*[=:]\\s*)[^,\\s\"']+", RegexOption.IGNORE_CASE),
        
        // MAC addresses (partial redaction)
        Regex("([0-9A-Fa-f]{2}:[0-9A-Fa-f]{2}:)[0-9A-Fa-f]{2}:[0-9A-Fa-f]{2}:[0-9A-Fa-f]{2}:[0-9A-Fa-f]{2}"),
        
        // Username fields
        Regex("(user(?:name)?\\s*[=:]\\s*)[^,\\s\"']+", RegexOption.IGNORE_CASE),
        
        // Stream IDs
        Regex("(/live/[^/]+/[^/]+/)\\d+"),
        Regex("(/movie/[^/]+/[^/]+/)\\d+"),
        Regex("(/series/[^/]+/[^/]+/)\\d+")
    )
    
    /**
     * Check if logging should be enabled.
     * Enabled only in debug builds or when explicitly enabled.
     */
    fun isEnabled(): Boolean {
        // This is true when a debugger is attached, on eng or userdebug builds, or after
        // init(true).
        return isDebugBuild()
    }
    
    /**
     * Detect if this is a debug build.
     */
    private fun isDebugBuild(): Boolean {
        // An attached debugger enables logging even on user builds.
        return try {
            Debug.isDebuggerConnected() || 
            Build.TYPE == "eng" || 
            Build.TYPE == "userdebug" ||
            debugEnabled
        } catch (e: Exception) {
            false  // Fail secure: disable logging if detection fails
        }
    }
    
    /**
     * Sets the debug flag.
     */
    fun init(isDebug: Boolean) {
        // @Volatile makes the new value visible to other threads without locking.
        debugEnabled = isDebug
    }
    
    /**
     * Redact sensitive information from a message.
     */
    private fun redact(message: String): String {
        var result = message
        
        // URL credentials: keep scheme and user, redact password
        result = Regex("(https?://[^:]+:)[^@]+(@.*)").replace(result) { matchResult ->
            "${matchResult.groupValues[1]}[REDACTED]${matchResult.groupValues[2]}"
        }
        // URL host redaction: keep scheme + path, redact host
        result = Regex("(https?://)([^/]+)(/.*)").replace(result) { matchResult ->
            "${matchResult.groupValues[1]}[REDACTED]${matchResult.groupValues[3]}"
        }
        // Field redaction: keep key, redact value
        result = Regex("(password\\s*[=:]\\s*)[^,\\s\"']+", RegexOption.IGNORE_CASE).replace(result) { matchResult ->
            "${matchResult.groupValues[1]}[REDACTED]"
        }
        // Values end at a comma, whitespace or quote, so "token=ab&x=1" masks all of "ab&x=1".
        // Matching is inside words too, as in "accessToken: x".
        result = Regex("(token\\s*[=:]\\s*)[^,\\s\"']+", RegexOption.IGNORE_CASE).replace(result) { matchResult ->
            "${matchResult.groupValues[1]}[REDACTED]"
        }
        result = Regex("(dns[_-]?server\\s*[=:]\\s*)[^,\\s\"']+", RegexOption.IGNORE_CASE).replace(result) { matchResult ->
            "${matchResult.groupValues[1]}[REDACTED]"
        }
        result = Regex("(api[_-]?key\\s*[=:]\\s*)[^,\\s\"']+", RegexOption.IGNORE_CASE).replace(result) { matchResult ->
            "${matchResult.groupValues[1]}[REDACTED]"
        }
        // MAC address partial redaction
        result = Regex("([0-9A-Fa-f]{2}:[0-9A-Fa-f]{2}:)[0-9A-Fa-f]{2}:[0-9A-Fa-f]{2}:[0-9A-Fa-f]{2}:[0-9A-Fa-f]{2}")
            .replace(result) { matchResult ->
                "${matchResult.groupValues[1]}xx:xx:xx:xx"
            }
        // The key and separator are kept, so "user = bob" becomes "user = [REDACTED]".
        result = Regex("(user(?:name)?\\s*[=:]\\s*)([^,\\s\"']+)", RegexOption.IGNORE_CASE).replace(result) { matchResult ->
            "${matchResult.groupValues[1]}[REDACTED]"
        }
        // Stream ID: keep the path, redact ID
        result = Regex("(/live/[^/]+/[^/]+/)\\d+").replace(result) { matchResult ->
            "${matchResult.groupValues[1]}***"
        }
        result = Regex("(/movie/[^/]+/[^/]+/)\\d+").replace(result) { matchResult ->
            "${matchResult.groupValues[1]}***"
        }
        result = Regex("(/series/[^/]+/[^/]+/)\\d+").replace(result) { matchResult ->
            "${matchResult.groupValues[1]}***"
        }
        
        return result
    }
    
    /**
     * Debug-level entry point; active only when logging is enabled.
     */
    fun d(tag: String, message: String) {
        if (isEnabled()) {
            redact(message)
        }
    }
    
    /**
     * Info-level entry point; active only when logging is enabled.
     */
    fun i(tag: String, message: String) {
        if (isEnabled()) {
            redact(message)
        }
    }
    
    /**
     * Warning-level entry point; active only when logging is enabled.
     */
    fun w(tag: String, message: String) {
        if (isEnabled()) {
            redact(message)
        }
    }
    
    /**
     * Warning-level entry point with throwable; active only when logging is enabled.
     */
    fun w(tag: String, message: String, throwable: Throwable) {
        if (isEnabled()) {
            redact(message)
            Exception(redact(throwable.message ?: "Unknown error"), throwable.cause)
        }
    }
    
    /**
     * Log error (always logged).
     */
    fun e(tag: String, message: String, throwable: Throwable? = null) {
        // Runs regardless of isEnabled(), and the message is always redacted before Log.e.
        val safeMessage = redact(message)
        if (throwable != null) {
            // Each message in the cause chain is redacted, and a null message becomes "Unknown error".
            // The original stack traces are kept.
            val safeThrowable = redactThrowable(throwable)
            Log.e(tag, safeMessage, safeThrowable)
        } else {
            Log.e(tag, safeMessage)
        }
    }
    
    /**
     * Copy a throwable and its cause chain with redacted messages and original stack traces.
     */
    private fun redactThrowable(
        throwable: Throwable,
        seen: MutableSet<Throwable> = java.util.Collections.newSetFromMap(java.util.IdentityHashMap())
    ): Throwable {
        seen.add(throwable)
        val cause = throwable.cause?.takeIf { it !in seen }?.let { redactThrowable(it, seen) }
        return Exception(redact(throwable.message ?: "Unknown error"), cause).also {
            it.stackTrace = throwable.stackTrace
        }
    }
    
    /**
     * Verbose-level entry point; active only when logging is enabled.
     */
    fun v(tag: String, message: String) {
        if (isEnabled()) {
            redact(message)
        }
    }
}
