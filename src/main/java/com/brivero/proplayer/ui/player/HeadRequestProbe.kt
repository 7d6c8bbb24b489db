/*
 * Sends a blocking HEAD request to the current stream URL and returns the HTTP status code, so
 * callers must run it off the main thread.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableState

import java.net.HttpURLConnection
import java.net.URL

fun probeHead(streamUrl: MutableState<String>): Int {
    val streamUrlForHead = streamUrl.value
    val url = URL(streamUrlForHead)
    val connection = url.openConnection() as HttpURLConnection
    connection.requestMethod = "HEAD"
    connection.connectTimeout = 5000
    connection.readTimeout = 5000
    connection.setRequestProperty("User-Agent", "NF PRO PLAYER/1.0")
    connection.setRequestProperty("Connection", "keep-alive")
    return try {
        connection.connect()
        connection.responseCode
    } finally {
        // This runs even when connect throws, so the connection is released before the exception
        // propagates.
        connection.disconnect()
    }
}
