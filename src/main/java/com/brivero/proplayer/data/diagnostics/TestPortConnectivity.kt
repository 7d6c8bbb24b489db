/*
 * Probes every port in DiagnosticService.PORTS_TO_TEST concurrently through service.testPort. It
 * collects a port-to-open map and condenses the outcome into one summary log entry, and both are
 * returned in a PortTestResult.
 */
package com.brivero.proplayer.data.diagnostics

import java.net.URL
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * Test connectivity to each port in PORTS_TO_TEST in parallel
 */
internal suspend fun testPortConnectivity(
    serverUrl: String?,
    service: DiagnosticService
): PortTestResult = coroutineScope {
    val logs = mutableListOf<DiagnosticLog>()
    val results = mutableMapOf<Int, Boolean>()
    
    // A null or unparseable serverUrl falls back to the host from
    // DiagnosticService.testHost("google.com").
    val host = try {
        serverUrl?.let { URL(it).host } ?: DiagnosticService.testHost("google.com")
    } catch (e: Exception) {
        DiagnosticService.testHost("google.com")
    }
    
    // Test all ports in parallel
    val jobs = DiagnosticService.PORTS_TO_TEST.map { port ->
        async { port to service.testPort(host, port) }
    }
    
    // awaitAll waits for every probe, so the map is complete before the summary is built.
    jobs.awaitAll().forEach { (port, open) ->
        results[port] = open
    }
    
    // These are the ports whose probe returned false; any one of them turns the summary into a
    // WARNING that lists them.
    val blockedPorts = results.filterValues { !it }.keys
    
    if (blockedPorts.isEmpty()) {
        logs.add(DiagnosticLog("OK", "\uD83D\uDD13 Puertos", "Todos los puertos accesibles (${DiagnosticService.PORTS_TO_TEST.joinToString(", ")})"))
    } else {
        logs.add(DiagnosticLog("WARNING", "\uD83D\uDD12 Puertos", "Puertos bloqueados: ${blockedPorts.joinToString(", ")}"))
    }
    
    PortTestResult(results, logs)
}
