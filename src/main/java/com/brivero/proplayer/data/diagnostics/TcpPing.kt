/*
 * Estimates latency to a host by timing three TCP connects to the given port instead of sending
 * ICMP. Each connect that succeeds adds its elapsed time, and each failure counts as a lost
 * packet. The result is a PingResult with min, max, average and loss percentage.
 */
package com.brivero.proplayer.data.diagnostics

import java.net.InetSocketAddress
import java.net.Socket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Test TCP connection by measuring actual connect time
 */
private suspend fun tcpPing(
    host: String,
    port: Int
): PingResult = withContext(Dispatchers.IO) {
    val latencies = mutableListOf<Long>()
    try {
        var packetsSent = 0
        var packetsReceived = 0
        
        // The attempt count is fixed at three, so the only loss values are 0, 33, 66 or 100. For
        // example, one failure gives (3 - 2) / 3 * 100 = 33.3, which is truncated to 33.
        repeat(3) {
            packetsSent++
            try {
                val startTime = System.currentTimeMillis()
                Socket().use { socket ->
                    socket.connect(InetSocketAddress(host, port), 5000)
                    val endTime = System.currentTimeMillis()
                    packetsReceived++
                    latencies.add(endTime - startTime)
                }
            } catch (e: Exception) {
                // Ignore
            }
            // The 100 ms pause also runs after the last attempt.
            delay(100)
        }
        
        // If every connect failed, the latency fields fall back to 0 and reachable is false.
        return@withContext PingResult(
            host = host,
            reachable = latencies.isNotEmpty(),
            minLatency = latencies.minOrNull() ?: 0,
            maxLatency = latencies.maxOrNull() ?: 0,
            avgLatency = if (latencies.isNotEmpty()) latencies.average().toLong() else 0,
            packetLoss = ((packetsSent - packetsReceived).toFloat() / packetsSent * 100).toInt()
        )
    } catch (e: Exception) {
        return@withContext PingResult(host = host, reachable = false, error = e.message)
    }
}
