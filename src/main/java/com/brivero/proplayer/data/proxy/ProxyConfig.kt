/*
 * Immutable snapshot of the network override settings: a proxy with a backup, a DNS override and a
 * ControlD resolver, all off by default.
 */
package com.brivero.proplayer.data.proxy

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
data class ProxyConfig(
    val proxyEnabled: Boolean = false,
    val proxy: ProxyServer? = null,
    val proxyBackup: ProxyServer? = null,
    val dnsOverrideEnabled: Boolean = false,
    val dns: DnsConfig? = null,
    val controld: ControlDConfig? = null,
)
