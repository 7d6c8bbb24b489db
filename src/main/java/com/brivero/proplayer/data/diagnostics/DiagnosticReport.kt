/*
 * Holds the outcome of one diagnostic run: optional per-phase results, the log entries, an overall
 * status and recommendation strings. toJson builds JSON by string templates, inserting values
 * directly, and includes only system, memory, network, ping, log count and recommendations;
 * storage, speed test and the logcat and player log text are left out. toReadableText renders a
 * framed plain-text summary of the status, logs and recommendations. The companion helpers produce
 * a single ping entry or recommendation item in the same shape toJson writes.
 */
package com.brivero.proplayer.data.diagnostics

/**
 * Reporte completo de un diagnóstico
 */
data class DiagnosticReport(
    val timestamp: Long,
    val duration: Long,              // Duración en ms
    
    // Resultados por fase
    val systemInfo: SystemInfo? = null,
    val memoryAnalysis: MemoryAnalysis? = null,
    val storageAnalysis: StorageAnalysis? = null,
    val networkStatus: NetworkStatus? = null,
    val pingResults: Map<String, PingResult>? = null,
    val speedTest: SpeedTestResult? = null,
    
    // Logs
    val logs: List<DiagnosticLog>,
    
    // Resumen
    val overallStatus: DiagnosticStatus,
    val recommendations: List<String>,
    
    // Logs completos
    val appLogcat: String? = null,
    val playerLogs: String? = null
) {
    /**
     * Formatear como JSON
     */
    fun toJson(): String {
        // JSON simple sin librerías externas
        return """
        {
            "timestamp": $timestamp,
            "duration": $duration,
            "status": "$overallStatus",
            "system": ${systemInfo?.let { 
                """{"manufacturer":"${it.manufacturer}","model":"${it.model}","android":"${it.androidVersion}","sdk":${it.sdkVersion}}"""
            } ?: "null"},
            "memory": ${memoryAnalysis?.let {
                """{"total":${it.totalRam},"available":${it.availableRam},"used_percent":${it.usedPercent},"low_memory":${it.lowMemory}}"""
            } ?: "null"},
            "network": ${networkStatus?.let {
                """{"connected":${it.isConnected},"type":"${it.networkType}","vpn":${it.isVpn}}"""
            } ?: "null"},
            "ping_results": ${pingResults?.entries?.joinToString(",", "{", "}") { (host, result) ->
                """"$host":{"reachable":${result.reachable},"latency":${result.avgLatency}}"""
            } ?: "null"},
            "logs_count": ${logs.size},
            "recommendations": [${recommendations.joinToString(",") { "\"$it\"" }}]
        }
        """.trimIndent()
    }
    
    /**
     * Formatear como texto legible
     */
    fun toReadableText(): String {
        val sb = StringBuilder()
        sb.appendLine("═══════════════════════════════════════")
        sb.appendLine("   NF PRO PLAYER - DIAGNÓSTICO")
        sb.appendLine("═══════════════════════════════════════")
        // The timestamp is read as epoch milliseconds and printed in the device's default locale
        // and time zone.
        sb.appendLine("Fecha: ${java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault()).format(java.util.Date(timestamp))}")
        sb.appendLine("Duración: ${duration}ms")
        sb.appendLine("Estado: $overallStatus")
        sb.appendLine()
        
        sb.appendLine("───────── LOGS ─────────")
        // Each log becomes one line; levels are matched as exact, case-sensitive strings, so a
        // level such as "ok" gets the plain bullet.
        logs.forEach { log ->
            val icon = when (log.level) {
                "OK" -> "✅"
                "INFO" -> "ℹ️"
                "ERROR" -> "❌"
                "SUGGESTION" -> "💡"
                "WARNING" -> "⚠️"
                else -> "•"
            }
            // A log with level ERROR and category NET prints as "❌ [NET] message".
            sb.appendLine("$icon [${log.category}] ${log.message}")
        }
        
        // The recommendations header appears only when there is at least one item, and each item
        // is printed as one line.
        if (recommendations.isNotEmpty()) {
            sb.appendLine()
            sb.appendLine("───────── RECOMENDACIONES ─────────")
            recommendations.forEach { sb.appendLine(it) }
        }
        
        sb.appendLine()
        sb.appendLine("═══════════════════════════════════════")
        
        return sb.toString()
    }

    companion object {
        /** One ping_results entry as toJson writes it: "host":{"reachable":..,"latency":..}. */
        fun formatPingEntry(entry: Map.Entry<*, *>): String {
            // The key may be of any type and is printed through its string form, but the value
            // must be a PingResult or the cast throws ClassCastException.
            val result = entry.value as PingResult
            return """"${entry.key}":{"reachable":${result.reachable},"latency":${result.avgLatency}}"""
        }

        /** One recommendations item as toJson writes it, wrapped in double quotes. */
        fun quoteString(value: String): String = "\"$value\""
    }
}
