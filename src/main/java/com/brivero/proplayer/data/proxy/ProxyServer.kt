/*
 * Holds proxy settings; the defaults, HTTP on port 8080 with an empty host, fail isValid until a
 * host is set.
 */
package com.brivero.proplayer.data.proxy

data class ProxyServer(
    val type:     String = "HTTP",
    val host:     String = "",
    val port:     Int    = 8080,
    val username: String = "",
    val password: String = ""
) {
    /**
     * Credentials count only when both username and password are non-empty.
     */
    val hasAuth: Boolean get() = username.isNotEmpty() && password.isNotEmpty()
    fun isValid(): Boolean = host.isNotEmpty() && port > 0
    override fun toString(): String = "$type://$host:$port"
}
