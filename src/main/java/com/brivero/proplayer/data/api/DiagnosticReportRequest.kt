package com.brivero.proplayer.data.api

/**
 * Diagnostic Report Request
 */
data class DiagnosticReportRequest(
    // Identificacion del dispositivo (device_id es obligatorio)
    val device_id: String,
    val mac_address: String = device_id,
    val username: String? = null,

    // Timestamp
    val timestamp: Long,

    // Duracion de la prueba en ms
    val duration_ms: Long,

    // Estado general
    val overall_status: String,

    // Informacion del dispositivo
    val device_manufacturer: String,
    val device_model: String,
    val android_version: String,
    val sdk_version: Int,
    val is_emulator: Boolean = false,

    // Memoria RAM
    val ram_total_mb: Long,
    val ram_available_mb: Long,
    val ram_used_percent: Int,
    val low_memory: Boolean,
    val app_heap_used_mb: Long = 0,

    // Almacenamiento
    val storage_total_mb: Long,
    val storage_available_mb: Long,
    val cache_size_mb: Long = 0,

    // Red
    val network_connected: Boolean,
    val network_type: String,
    val is_vpn: Boolean = false,
    val is_metered: Boolean = false,

    // Ping y velocidad
    val ping_results: String? = null,
    val download_speed_kbps: Int = 0,
    val upload_speed_kbps: Int = 0,

    // Logs de diagnostico
    val diagnostic_logs: String,

    // Recomendaciones del sistema
    val recommendations: String? = null,

    // Detalle de la prueba de conexion al servidor de streaming (opcional)
    val streaming_server_host: String? = null,
    val streaming_server_reachable: Boolean? = null,
    val streaming_server_latency_ms: Long? = null,

    // Logcat de la app (opcional)
    val app_logcat: String? = null,

    // Logs del player (opcional)
    val player_logs: String? = null,

    // Version de la app
    val app_version: String
)
