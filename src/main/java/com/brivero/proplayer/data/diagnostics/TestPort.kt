/*
 * Reports whether a TCP connect to the host and port succeeds within five seconds, and returns
 * false on any exception, including timeouts and unresolved hosts.
 */
package com.brivero.proplayer.data.diagnostics

import java.net.InetSocketAddress
import java.net.Socket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Test if a specific port is open
 */
private suspend fun testPort(host: String, port: Int): Boolean = withContext(Dispatchers.IO) {
    return@withContext try {
        Socket().use { socket ->
            socket.connect(InetSocketAddress(host, port), 5000) // 5s timeout
            true
        }
    } catch (e: Exception) {
        false
    }
}
