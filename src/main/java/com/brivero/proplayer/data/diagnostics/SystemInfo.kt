package com.brivero.proplayer.data.diagnostics

/** Важное состояние устройства */
data class SystemInfo(
    val manufacturer: String = "",
    val model: String = "",
    val device: String = "",
    val androidVersion: String = "",
    val sdkVersion: Int = 0,
    val cpuAbi: String = "",
    val isEmulator: Boolean = false,
    val summary: String = ""
)
