/*
 * Carries an enabled flag and a resolver id; with no arguments, the instance starts disabled.
 */
package com.brivero.proplayer.data.api

data class ControlDDto(
    val enabled: Boolean = false,
    val resolver_id: String = ""
)
