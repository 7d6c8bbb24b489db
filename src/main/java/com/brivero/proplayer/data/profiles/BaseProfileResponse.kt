/*
 * Gson-mapped success flag and optional message returned by profile update and delete calls.
 */
package com.brivero.proplayer.data.profiles

import com.google.gson.annotations.SerializedName

data class BaseProfileResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String?
)
