/*
 * Reply carrying a success flag, the user's profiles and an optional message.
 */
package com.brivero.proplayer.data.profiles

import com.google.gson.annotations.SerializedName
import com.brivero.proplayer.data.model.UserProfile

data class GetProfilesResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("profiles") val profiles: List<UserProfile> = emptyList(),
    @SerializedName("message") val message: String?
)
