package com.brivero.proplayer.data.model

import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The account as the server reports it. auth is 1 for a valid login; exp_date is a Unix time in
 * seconds, or null for an account that never expires.
 */
data class UserInfo(
    @SerializedName("username") val username: String? = null,
    @SerializedName("password") val password: String? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("auth") val auth: Int = 0,
    @SerializedName("status") val status: String? = null,
    @SerializedName("exp_date") val expDate: String? = null,
    @SerializedName("is_trial") val isTrial: String? = null,
    @SerializedName("active_cons") val activeConnections: String? = null,
    @SerializedName("created_at") val createdAt: String? = null,
    @SerializedName("max_connections") val maxConnections: String? = null
) {
    val isAuthenticated: Boolean get() = auth == 1

    val displayUsername: String get() = username.orEmpty()

    /** exp_date as dd/MM/yyyy, or "Ilimitado" when the account has no end date. */
    fun getExpirationDate(): String {
        val seconds = expDate?.toLongOrNull() ?: return "Ilimitado"
        return SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(Date(seconds * 1000))
    }
}
