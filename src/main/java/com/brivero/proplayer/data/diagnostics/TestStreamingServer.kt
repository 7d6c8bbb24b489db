/*
 * Runs a streaming URL through successive checks: DNS resolution, a raw TCP connect, an HTTP HEAD
 * request for http/https URLs, and finally service.pingHost. Each step appends a log entry to one
 * shared list. A DNS, TCP or URL-parsing failure jumps to the outer catch, which returns reachable
 * = false with the logs gathered so far plus an error entry. HTTP and ping problems only add
 * warnings, so those results still report reachable.
 */
package com.brivero.proplayer.data.diagnostics

import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Test if a streaming server is reachable
 */
private suspend fun testStreamingServer(
    urlString: String,
    service: DiagnosticService
): StreamingServerTest = withContext(Dispatchers.IO) {
    val logs = mutableListOf<DiagnosticLog>()
    
    try {
        val url = URL(urlString)
        val host = url.host
        val port = if (url.port > 0) url.port else if (url.protocol == "https") 443 else 80
        
        logs.add(DiagnosticLog("INFO", "\uD83D\uDDA5\uFE0F Servidor", "Probando: $host:$port"))
        
        // Test DNS
        val dnsStartTime = System.currentTimeMillis()
        // An unresolvable host throws here and ends in the outer catch; only the first resolved
        // address is logged.
        val addresses = InetAddress.getAllByName(host)
        val dnsLatency = System.currentTimeMillis() - dnsStartTime
        val resolvedIp = addresses.firstOrNull()?.hostAddress
        logs.add(DiagnosticLog("OK", "\uD83C\uDF10 DNS", "$host resuelto a ${resolvedIp} (${dnsLatency}ms)"))
        
        // Test TCP connection
        val tcpStartTime = System.currentTimeMillis()
        // The socket is closed right after connecting, so tcpLatency measures only the handshake,
        // with a timeout of up to ten seconds.
        Socket().use { socket ->
            socket.connect(InetSocketAddress(host, port), 10000) // 10s timeout for server
        }
        val tcpLatency = System.currentTimeMillis() - tcpStartTime
        logs.add(DiagnosticLog("OK", "\uD83D\uDD0C TCP", "Conexi\u00f3n exitosa al puerto $port (${tcpLatency}ms)"))
        
        // Try HTTP HEAD request
        if (url.protocol in listOf("http", "https")) {
            try {
                val httpStartTime = System.currentTimeMillis()
                val connection = url.openConnection() as HttpURLConnection
                connection.requestMethod = "HEAD"
                connection.connectTimeout = 10000
                connection.readTimeout = 10000
                connection.setRequestProperty("User-Agent", "RGS-Diagnostics/1.0")
                
                // Reading responseCode sends the request. Codes 200 to 399 log OK, and anything
                // else logs WARNING.
                val responseCode = connection.responseCode
                val httpLatency = System.currentTimeMillis() - httpStartTime
                val statusEmoji = if (responseCode in 200..399) "OK" else "WARNING"
                logs.add(DiagnosticLog(statusEmoji, "\uD83C\uDF0D HTTP", "Respuesta: $responseCode (${httpLatency}ms)"))
                
                connection.disconnect()
            } catch (e: Exception) {
                logs.add(DiagnosticLog("WARNING", "\uD83C\uDF0D HTTP", "Error HTTP: ${e.message}"))
            }
        }
        
        // Ping test
        val pingResult = service.pingHost(host)
        // A failed ping only logs a WARNING; the result below still reports reachable = true.
        if (pingResult.reachable) {
            logs.add(DiagnosticLog("OK", "\uD83D\uDCF6 Ping", "Latencia al servidor: ${pingResult.avgLatency}ms"))
        } else {
            logs.add(DiagnosticLog("WARNING", "\uD83D\uDCF6 Ping", "ICMP bloqueado (normal en algunos servidores)"))
        }
        
        return@withContext StreamingServerTest(
            host = host,
            port = port,
            dnsTimeMs = dnsLatency,
            tcpTimeMs = tcpLatency,
            reachable = true,
            logs = logs
        )
        
    } catch (e: Exception) {
        logs.add(DiagnosticLog("ERROR", "\u274C Servidor", "No se pudo conectar: ${e.message}"))
        // Host and port are left to the StreamingServerTest defaults, because parsing may have
        // failed before they were known.
        return@withContext StreamingServerTest(
            reachable = false,
            error = e.message,
            logs = logs
        )
    }
}
