/*
 * Describes a server reply that turns proxy routing or DNS override on, with primary and backup
 * proxy servers; only success has no default.
 */
package com.brivero.proplayer.data.api

data class ProxyConfigResponse(
    val success: Boolean,
    val proxy_enabled: Boolean = false,
    val proxy: ProxyServerDto? = null,
    val proxy_backup: ProxyServerDto? = null,
    val dns_override_enabled: Boolean = false,
    val dns: DnsConfigDto? = null,
    val controld: ControlDDto? = null,
    val message: String? = null,
    val blocked: Boolean? = false,
)
