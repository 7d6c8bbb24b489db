/*
 * Records whether a domain resolved, its addresses, lookup time and error.
 */
package com.brivero.proplayer.data.diagnostics

data class DnsResult(
    val domain: String,
    val resolved: Boolean,
    val addresses: List<String> = emptyList(),
    val durationMs: Long = 0,
    val error: String? = null,
)
