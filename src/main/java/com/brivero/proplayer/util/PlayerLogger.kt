package com.brivero.proplayer.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentLinkedDeque

/**
 * Global player logger.
 *
 * Captures player logs from all player types (IJK, EXO, VOD, LIVE).
 * Logs are kept in a RAM buffer with a maximum of 500 entries.
 * Older logs are automatically deleted when the limit is reached.
 * URLs, IP addresses and token-like strings are masked before storing.
 */
object PlayerLogger {
    private const val MAX_ENTRIES = 500
    private const val MAX_MESSAGE_LENGTH = 500

    // Thread-safe log buffer using ConcurrentLinkedDeque
    private val logBuffer = ConcurrentLinkedDeque<PlayerLogEntry>()

    // Patterns to sanitize sensitive data from logs
    private val URL_PATTERN = Regex("https?://[^\\s]+")
    private val IP_PATTERN = Regex("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}")
    /**
     * Only runs of 32 or more letters and digits directly after '=', '&' or '/' are masked;
     * shorter runs and runs after other characters are kept.
     */
    private val TOKEN_PATTERN = Regex("(?<=[=&/])[a-zA-Z0-9]{32,}")

    enum class Level {
        DEBUG, INFO, WARNING, ERROR
    }

    enum class PlayerType {
        IJK, EXO, LIVE, VOD, SYSTEM
    }

    /**
     * Represents a single player log entry.
     */
    data class PlayerLogEntry(
        val timestamp: Long,
        val level: Level,
        val playerType: PlayerType,
        val tag: String,
        val message: String
    ) {
        /**
         * Declared in the body, so it is not part of equals, hashCode, toString or copy; each
         * entry gets its own formatter using the default time zone.
         */
        private val dateFormat = SimpleDateFormat("HH:mm:ss.SSS", Locale.US)

        fun format(): String {
            val time = dateFormat.format(Date(timestamp))
            val levelChar = when (level) {
                Level.DEBUG -> "D"
                Level.INFO -> "I"
                Level.WARNING -> "W"
                Level.ERROR -> "E"
            }
            return "$time $levelChar/${playerType.name}/$tag: $message"
        }
    }

    /**
     * Log a player message with specified level and type.
     */
    private fun log(level: Level, playerType: PlayerType, tag: String, message: String) {
        // Sanitize the message
        val sanitizedMessage = sanitizeMessage(message)

        // Truncate if too long
        val truncatedMessage = if (sanitizedMessage.length > MAX_MESSAGE_LENGTH) {
            // The limit is applied after masking, so it counts placeholder text; a 600-character
            // message is stored as 500 characters plus "...", 503 in total.
            sanitizedMessage.take(MAX_MESSAGE_LENGTH) + "..."
        } else {
            sanitizedMessage
        }

        val entry = PlayerLogEntry(
            timestamp = System.currentTimeMillis(),
            level = level,
            playerType = playerType,
            tag = tag,
            message = truncatedMessage
        )

        // Append first, then trim; with concurrent callers the buffer can briefly hold more than
        // MAX_ENTRIES until a loop brings it back down.
        logBuffer.addLast(entry)

        // Remove oldest entries if exceeding limit
        while (logBuffer.size > MAX_ENTRIES) {
            logBuffer.pollFirst()
        }
    }

    /**
     * Sanitize message to remove sensitive data like tokens and full URLs.
     */
    private fun sanitizeMessage(message: String): String {
        // Order matters: URLs are masked first, so addresses and tokens inside a URL collapse into
        // one [URL] instead of being masked piecemeal.
        var sanitized = message

        // Mask full URLs
        sanitized = URL_PATTERN.replace(sanitized, "[URL]")

        // Mask IP addresses
        sanitized = IP_PATTERN.replace(sanitized, "[IP]")

        // Mask potential tokens (long alphanumeric strings after = or / or &)
        sanitized = TOKEN_PATTERN.replace(sanitized, "[TOKEN]")

        return sanitized
    }

    // Convenience methods for each player type
    fun ijkDebug(tag: String, message: String) = d(PlayerType.IJK, tag, message)
    fun ijkInfo(tag: String, message: String) = i(PlayerType.IJK, tag, message)
    fun ijkWarn(tag: String, message: String) = w(PlayerType.IJK, tag, message)
    fun ijkError(tag: String, message: String) = e(PlayerType.IJK, tag, message)

    fun exoDebug(tag: String, message: String) = d(PlayerType.EXO, tag, message)
    fun exoInfo(tag: String, message: String) = i(PlayerType.EXO, tag, message)
    fun exoWarn(tag: String, message: String) = w(PlayerType.EXO, tag, message)
    fun exoError(tag: String, message: String) = e(PlayerType.EXO, tag, message)

    fun liveDebug(tag: String, message: String) = d(PlayerType.LIVE, tag, message)
    fun liveInfo(tag: String, message: String) = i(PlayerType.LIVE, tag, message)
    fun liveWarn(tag: String, message: String) = w(PlayerType.LIVE, tag, message)
    fun liveError(tag: String, message: String) = e(PlayerType.LIVE, tag, message)

    fun vodDebug(tag: String, message: String) = d(PlayerType.VOD, tag, message)
    fun vodInfo(tag: String, message: String) = i(PlayerType.VOD, tag, message)
    fun vodWarn(tag: String, message: String) = w(PlayerType.VOD, tag, message)
    fun vodError(tag: String, message: String) = e(PlayerType.VOD, tag, message)

    // Generic logging methods
    fun d(playerType: PlayerType, tag: String, message: String) = log(Level.DEBUG, playerType, tag, message)
    fun i(playerType: PlayerType, tag: String, message: String) = log(Level.INFO, playerType, tag, message)
    fun w(playerType: PlayerType, tag: String, message: String) = log(Level.WARNING, playerType, tag, message)
    fun e(playerType: PlayerType, tag: String, message: String) = log(Level.ERROR, playerType, tag, message)

    /**
     * Log error with throwable cause.
     */
    fun e(playerType: PlayerType, tag: String, message: String, throwable: Throwable?) {
        // A throwable whose message is null is rendered as the text "null".
        val fullMessage = if (throwable != null) {
            "$message | ${throwable.javaClass.simpleName}: ${throwable.message}"
        } else {
            message
        }
        log(Level.ERROR, playerType, tag, fullMessage)
    }

    /**
     * Get all logs as formatted string.
     */
    fun getLogs(): String {
        // The emptiness check, the count in the header and the iteration each read the live deque,
        // so concurrent logging can make them disagree.
        if (logBuffer.isEmpty()) {
            return "[No player logs recorded]"
        }

        val sb = StringBuilder()
        sb.appendLine("═══════════════════════════════════════")
        sb.appendLine("   PLAYER LOGS (${logBuffer.size} entries)")
        sb.appendLine("═══════════════════════════════════════")

        logBuffer.forEach { entry ->
            sb.appendLine(entry.format())
        }

        return sb.toString()
    }

    /**
     * Get logs filtered by player type.
     */
    fun getLogs(playerType: PlayerType): String {
        // The filtered copy is used for both the header count and the lines, so they always match.
        val filtered = logBuffer.filter { it.playerType == playerType }

        if (filtered.isEmpty()) {
            return "[No ${playerType.name} player logs recorded]"
        }

        val sb = StringBuilder()
        sb.appendLine("═══════════════════════════════════════")
        sb.appendLine("   ${playerType.name} PLAYER LOGS (${filtered.size} entries)")
        sb.appendLine("═══════════════════════════════════════")

        filtered.forEach { entry ->
            sb.appendLine(entry.format())
        }

        return sb.toString()
    }

    /**
     * Get last N logs.
     */
    fun getLastLogs(count: Int = 100): String {
        // Snapshot first; a negative count makes takeLast throw, and the header shows the
        // requested count even when fewer entries exist.
        val entries = logBuffer.toList().takeLast(count)

        if (entries.isEmpty()) {
            return "[No player logs recorded]"
        }

        val sb = StringBuilder()
        sb.appendLine("═══════════════════════════════════════")
        sb.appendLine("   LAST $count PLAYER LOGS")
        sb.appendLine("═══════════════════════════════════════")

        entries.forEach { entry ->
            sb.appendLine(entry.format())
        }

        return sb.toString()
    }

    /**
     * Get only warnings and errors.
     */
    fun getErrorsAndWarnings(): String {
        val filtered = logBuffer.filter { it.level == Level.WARNING || it.level == Level.ERROR }

        if (filtered.isEmpty()) {
            return "[No warnings or errors recorded]"
        }

        val sb = StringBuilder()
        sb.appendLine("═══════════════════════════════════════")
        sb.appendLine("   PLAYER WARNINGS/ERRORS (${filtered.size} entries)")
        sb.appendLine("═══════════════════════════════════════")

        filtered.forEach { entry ->
            sb.appendLine(entry.format())
        }

        return sb.toString()
    }

    /**
     * Get the log count.
     */
    fun getLogCount(): Int = logBuffer.size

    /**
     * Get log entries as list.
     */
    fun getLogEntries(): List<PlayerLogEntry> = logBuffer.toList()

    /**
     * Clear all logs.
     */
    fun clear() {
        logBuffer.clear()
    }

    /**
     * Get a summary of log statistics.
     */
    fun getSummary(): String {
        // One snapshot feeds every figure, so totals, groupings and last activity describe the
        // same set of entries.
        val entries = logBuffer.toList()

        // Only types and levels that occur appear in the maps, in order of first appearance.
        val byType = entries.groupBy { it.playerType }
        val byLevel = entries.groupBy { it.level }

        val sb = StringBuilder()
        sb.append("Player Log Summary:\n")
        sb.append("  Total entries: ${entries.size}\n")
        sb.append("  By type: ${byType.mapValues { it.value.size }}\n")
        sb.append("  By level: ${byLevel.mapValues { it.value.size }}\n")

        entries.lastOrNull()?.let { lastEntry ->
            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
            sb.append("  Last activity: ${dateFormat.format(Date(lastEntry.timestamp))}\n")
        }

        return sb.toString()
    }
}
