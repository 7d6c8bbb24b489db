/*
 * A viewing profile. pinCode is nullable, and isKid defaults to false when the key is absent.
 */
package com.brivero.proplayer.data.model

import com.google.gson.annotations.SerializedName

data class UserProfile(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("profile_name") val profileName: String = "",
    @SerializedName("pin_code") val pinCode: String? = null,
    @SerializedName("avatar_id") val avatarId: Int = 0,
    @SerializedName("is_kid") val isKid: Boolean = false
)
