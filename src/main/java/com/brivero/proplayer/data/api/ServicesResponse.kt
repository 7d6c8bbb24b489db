/*
 * Groups an optional list of services with status and error strings, each defaulting to null.
 */
package com.brivero.proplayer.data.api

data class ServicesResponse(
    val services: List<ServiceItem>? = null,
    val status: String? = null,
    val error: String? = null
)
