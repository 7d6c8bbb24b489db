/*
 * Holds a DNS lookup reply; all three fields are nullable and default to null.
 */
package com.brivero.proplayer.data.api

data class DnsLookupResponse(
    val dns_server: String? = null,
    val status: String? = null,
    val error: String? = null
)
