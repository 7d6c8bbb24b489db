/*
 * Holds one service entry: a numeric id plus a name that may be null.
 */
package com.brivero.proplayer.data.api

data class ServiceItem(
    val id: Int,
    val name: String?
)
