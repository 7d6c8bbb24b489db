package com.brivero.proplayer.data.profiles

import com.google.gson.annotations.SerializedName

/**
 * Request para actualizar un perfil
 */
data class UpdateProfileRequest(
    @SerializedName("action") val action: String = "update_profile",
    @SerializedName("profile_id") val profileId: Int,
    @SerializedName("username") val username: String,
    @SerializedName("profile_name") val profileName: String,
    @SerializedName("pin_code") val pinCode: String?,
    @SerializedName("avatar_id") val avatarId: Int,
    @SerializedName("is_kid") val isKid: Boolean
)
