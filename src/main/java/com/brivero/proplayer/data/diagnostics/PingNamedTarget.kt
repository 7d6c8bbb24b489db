/*
 * Pings an address through pingHost and returns it together with the address and its label.
 */
package com.brivero.proplayer.data.diagnostics

internal suspend fun DiagnosticService.pingNamedTarget(ip: String, name: String): Triple<String, String, PingResult> 
            = Triple(ip, name, pingHost(ip))
