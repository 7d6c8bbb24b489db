/*
 * Request body asking the server to create a profile; Gson serializes each field under its
 * SerializedName key.
 */
package com.brivero.proplayer.data.profiles

import com.google.gson.annotations.SerializedName

data class CreateProfileRequest(
    @SerializedName("action") val action: String = "create_profile",
    @SerializedName("username") val username: String,
    @SerializedName("profile_name") val profileName: String,
    @SerializedName("pin_code") val pinCode: String?,
    @SerializedName("avatar_id") val avatarId: Int,
    @SerializedName("is_kid") val isKid: Boolean,
    @SerializedName("max_limit") val maxLimit: Int
)
