package com.brivero.proplayer.data.proxy

import com.brivero.proplayer.data.api.ControlDDto
import com.brivero.proplayer.data.api.DnsConfigDto
import com.brivero.proplayer.data.api.ProxyServerDto

// ── Extension mappers ─────────

private fun ControlDDto.toControlDConfig() = ControlDConfig(enabled, resolver_id)

private fun DnsConfigDto.toDnsConfig() = DnsConfig(primary, secondary, doh_enabled, doh_url)

/**
 * Arguments are positional, so their order must match ProxyServer's constructor: type, host, port,
 * username, password.
 */
private fun ProxyServerDto.toProxyServer() = ProxyServer(type, host, port, username, password)
