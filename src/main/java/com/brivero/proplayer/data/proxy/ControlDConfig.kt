package com.brivero.proplayer.data.proxy

/**
 * ControlD settings from the panel; ProxyManager treats ControlD as active only when enabled and
 * resolverId is non-empty.
 */
data class ControlDConfig(
    val enabled: Boolean = false,
    val resolverId: String = ""
)
