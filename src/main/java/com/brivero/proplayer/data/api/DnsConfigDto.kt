/*
 * DNS settings: primary and secondary server addresses and a DoH toggle with its URL; DoH stays
 * off unless set.
 */
package com.brivero.proplayer.data.api

data class DnsConfigDto(
    val primary: String = "1.1.1.1",
    val secondary: String = "8.8.8.8",
    val doh_enabled: Boolean = false,
    val doh_url: String = ""
)
