package com.brivero.proplayer.data.model

import com.google.gson.annotations.SerializedName

/**
 * Answer of player_api.php without an action: the account (user_info) and the server (server_info).
 */
data class AuthResponse(
    @SerializedName("user_info") val userInfo: UserInfo? = null,
    @SerializedName("server_info") val serverInfo: ServerInfo? = null
)

data class ServerInfo(
    @SerializedName("url") val url: String? = null,
    @SerializedName("port") val port: String? = null,
    @SerializedName("server_protocol") val serverProtocol: String? = null,
    @SerializedName("timezone") val timezone: String? = null,
    @SerializedName("timestamp_now") val timestampNow: Long = 0
)
