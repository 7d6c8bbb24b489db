package com.brivero.proplayer.data.proxy

/**
 * Custom DNS settings from the panel: two plain resolvers, and a DoH URL used only when
 * dohEnabled is set.
 */
data class DnsConfig(
    val primary: String = "",
    val secondary: String = "",
    val dohEnabled: Boolean = false,
    val dohUrl: String = ""
)
