package com.brivero.proplayer.data.api

// ── Proxy Server Config ───────────────────────────────────────

data class ProxyServerDto(
    val type: String = "HTTP",
    val host: String = "",
    val port: Int = 8080,
    val username: String = "",
    val password: String = ""
)
