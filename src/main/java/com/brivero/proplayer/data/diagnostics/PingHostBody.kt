/*
 * Measures whether a host answers and how fast by making `count` reachability attempts on the IO
 * dispatcher, then sums them up into a PingResult with average, minimum and maximum latency and a
 * loss percentage, or hands off to tcpPing on port 80 when no attempt succeeded.
 */
package com.brivero.proplayer.data.diagnostics

import java.net.InetAddress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun DiagnosticService.pingHostBody(host: String, count: Int): PingResult = withContext(Dispatchers.IO) {
    try {
        val times = mutableListOf<Long>()
        var failures = 0
        
        repeat(count) {
            val start = System.currentTimeMillis()
            val reachable = try {
                InetAddress.getByName(host).isReachable(5000)
            } catch (e: Exception) {
                false
            }
            val elapsed = System.currentTimeMillis() - start
            
            // An attempt that reports reachable but took 5000 ms or more still counts as a
            // failure.
            if (reachable && elapsed < 5000) {
                times.add(elapsed)
            } else {
                failures++
            }
            delay(100)
        }
        
        // A count of zero also lands here, since no attempt runs, so the division below never sees
        // a zero count.
        if (times.isEmpty()) {
            // Try TCP ping as fallback
            tcpPing(host, 80)
        } else {
            // Loss is the share of failed attempts: with count 4 and one failure, 1/4 × 100 gives
            // 25.
            PingResult(
                host = host,
                reachable = times.isNotEmpty(),
                avgLatency = times.average().toLong(),
                minLatency = times.minOrNull() ?: 0,
                maxLatency = times.maxOrNull() ?: 0,
                packetLoss = ((failures.toFloat() / count) * 100).toInt()
            )
        }
    } catch (e: Exception) {
        PingResult(
            host = host,
            reachable = false,
            error = e.message
        )
    }
}
