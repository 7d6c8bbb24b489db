package com.brivero.proplayer.data.api

// ── Modelos para request de configuracion ───────────────────────────────────

data class ConfigRequest(
    val device_id: String,
    val local_ip: String? = null,
    val app_version: String? = null
)
