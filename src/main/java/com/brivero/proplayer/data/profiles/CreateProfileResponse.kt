/*
 * Reply to profile creation; id and message are nullable, so callers must check for their absence.
 */
package com.brivero.proplayer.data.profiles

import com.google.gson.annotations.SerializedName

data class CreateProfileResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String?,
    @SerializedName("id") val id: Int?
)
