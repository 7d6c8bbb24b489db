/*
 * Runs a fixed sequence of device and network checks on the IO dispatcher and gathers what each
 * step reports into one DiagnosticReport. Before each step it reports progress through onProgress
 * with a rising percentage. The checks include system info, RAM, storage, connectivity, DNS, ping,
 * an optional streaming server test, ports, block detection and speed, followed by logcat and
 * player log capture. Each step adds DiagnosticLog entries to a single shared list. That list then
 * decides the overall status, and some step results also feed generateRecommendations. An
 * exception in any step stops the run, and the entries collected so far go into an error report.
 */
package com.brivero.proplayer.data.diagnostics

import android.util.Log
import com.brivero.proplayer.util.PlayerLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun DiagnosticService.runFullDiagnosticBody(
        onProgress: (DiagnosticProgress) -> Unit,
        streamingServerUrl: String?
): DiagnosticReport = withContext(Dispatchers.IO) {
    // The start time is taken before the try so that both the success report and the error report
    // can give a duration.
    val startTime = System.currentTimeMillis()
    val logs = mutableListOf<DiagnosticLog>()

    try {
        // 1. System Info
        onProgress(
                DiagnosticProgress("system_info", "Recopilando información del sistema...", 5)
        )
        // systemInfo, ramAnalysis, storageAnalysis, networkStatus and speedTest are kept as values
        // because the success report needs them as well as their log summaries.
        val systemInfo = collectSystemInfo()
        logs.add(
                DiagnosticLog(
                        level = "INFO",
                        category = "📱 Sistema",
                        message = systemInfo.summary
                )
        )

        // 2. RAM Analysis
        onProgress(DiagnosticProgress("memory", "Analizando memoria RAM...", 15))
        val ramAnalysis = analyzeMemory()
        logs.add(
                DiagnosticLog(
                        level = if (ramAnalysis.isHealthy) "OK" else "WARNING",
                        category = "🧠 Memoria RAM",
                        message = ramAnalysis.summary
                )
        )

        // The suggestion entry is added only when the memory analysis produced a recommendation.
        if (ramAnalysis.recommendation != null) {
            logs.add(
                    DiagnosticLog(
                            level = "SUGGESTION",
                            category = "💡 Sugerencia",
                            message = ramAnalysis.recommendation
                    )
            )
        }

        // 3. Storage Analysis
        onProgress(DiagnosticProgress("storage", "Verificando almacenamiento...", 25))
        val storageAnalysis = analyzeStorage()
        logs.add(
                DiagnosticLog(
                        level = if (storageAnalysis.isHealthy) "OK" else "WARNING",
                        category = "💾 Almacenamiento",
                        message = storageAnalysis.summary
                )
        )

        // 4. Network Connectivity
        onProgress(DiagnosticProgress("network", "Verificando conectividad de red...", 35))
        val networkStatus = checkNetworkConnectivity()
        logs.add(
                DiagnosticLog(
                        level = if (networkStatus.isConnected) "OK" else "ERROR",
                        category = "📡 Red",
                        message = networkStatus.summary
                )
        )

        // 5. DNS Resolution
        onProgress(DiagnosticProgress("dns", "Probando resolución DNS...", 45))
        val dnsLogs = testDnsResolution()
        logs.addAll(dnsLogs.logs)

        // 6. Ping Tests
        onProgress(DiagnosticProgress("ping", "Ejecutando pruebas de ping...", 55))
        // The ping results serve three purposes: their logs go into the shared list, their results
        // go into the report, and the whole object goes to generateRecommendations.
        val pingResults = runPingTests()
        logs.addAll(pingResults.logs)

        // 7. Streaming Server Test (if provided)
        if (!streamingServerUrl.isNullOrBlank()) {
            // When the URL is null or blank this step is skipped, so progress jumps from 55
            // straight to 75.
            onProgress(DiagnosticProgress("streaming", "Probando servidor de streaming...", 65))
            val streamingTest = testStreamingServer(streamingServerUrl)
            logs.addAll(streamingTest.logs)
        }

        // 8. Port Connectivity
        onProgress(DiagnosticProgress("ports", "Verificando puertos de red...", 75))
        // The extension receiver is passed on explicitly, together with the same URL, which may be
        // null here.
        val portResults = testPortConnectivity(streamingServerUrl, this@runFullDiagnosticBody)
        logs.addAll(portResults.logs)

        // 9. Network Block Detection
        onProgress(DiagnosticProgress("firewall", "Detectando bloqueos de red...", 85))
        val blockingTests = detectNetworkBlocks()
        logs.addAll(blockingTests.logs)

        // 10. Bandwidth Test (simple)
        onProgress(DiagnosticProgress("speed", "Estimando velocidad de red...", 90))
        val speedTest = estimateNetworkSpeed()
        // Only speeds strictly above 1000 kbps count as OK, so exactly 1000 gives WARNING.
        logs.add(
                DiagnosticLog(
                        level = if (speedTest.downloadKbps > 1000) "OK" else "WARNING",
                        category = "⚡ Velocidad",
                        message = speedTest.summary
                )
        )

        // 11. Logcat capture
        onProgress(DiagnosticProgress("logcat", "Capturando logs de la aplicación...", 92))
        val capturedLogcat = captureAppLogcat()
        // The count comes from splitting the captured text into lines.
        val logcatLines = capturedLogcat.lines().size
        logs.add(
                DiagnosticLog(
                        level = if (logcatLines > 0) "OK" else "WARNING",
                        category = "📋 Logcat",
                        message = "Capturadas $logcatLines líneas del logcat de la app"
                )
        )

        // 12. Player logs capture
        onProgress(DiagnosticProgress("player_logs", "Capturando logs del reproductor...", 96))
        val capturedPlayerLogs = PlayerLogger.getLogs()
        val playerLogCount = PlayerLogger.getLogCount()
        // When the player buffer is empty the entry is INFO rather than WARNING.
        logs.add(
                DiagnosticLog(
                        level = if (playerLogCount > 0) "OK" else "INFO",
                        category = "🎬 Player Logs",
                        message = "Capturadas $playerLogCount entradas de logs del reproductor"
                )
        )

        onProgress(DiagnosticProgress("complete", "Diagnóstico completado", 100))

        val endTime = System.currentTimeMillis()

        // The timestamp is read again here, separately from endTime, which is used only for the
        // duration.
        DiagnosticReport(
                timestamp = System.currentTimeMillis(),
                duration = endTime - startTime,
                systemInfo = systemInfo,
                memoryAnalysis = ramAnalysis,
                storageAnalysis = storageAnalysis,
                networkStatus = networkStatus,
                pingResults = pingResults.results,
                speedTest = speedTest,
                logs = logs,
                overallStatus = determineOverallStatus(logs),
                recommendations =
                        generateRecommendations(
                                ramAnalysis,
                                networkStatus,
                                pingResults,
                                speedTest
                        ),
                appLogcat = capturedLogcat,
                playerLogs = capturedPlayerLogs
        )
    } catch (e: Exception) {
        // The failure goes to the Android log with its stack trace. The report only carries the
        // message.
        Log.e("DiagnosticService", "Diagnostic failed", e)
        logs.add(
                DiagnosticLog(
                        level = "ERROR",
                        category = "❌ Error",
                        message = "Error durante diagnóstico: ${e.message}"
                )
        )

        // This report has no system, memory, storage, network, ping or speed data. Its logs hold
        // the entries collected before the failure plus the error entry, and its status is always
        // ERROR.
        DiagnosticReport(
                timestamp = System.currentTimeMillis(),
                duration = System.currentTimeMillis() - startTime,
                logs = logs,
                overallStatus = DiagnosticStatus.ERROR,
                recommendations = listOf("El diagnóstico falló. Intenta de nuevo.")
        )
    }
}
