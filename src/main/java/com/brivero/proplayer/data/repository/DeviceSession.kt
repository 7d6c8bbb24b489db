/*
 * Value type bundling a username, password and DNS server as one session.
 */
package com.brivero.proplayer.data.repository

data class DeviceSession(
    val username: String,
    val password: String,
    val dnsServer: String
)
