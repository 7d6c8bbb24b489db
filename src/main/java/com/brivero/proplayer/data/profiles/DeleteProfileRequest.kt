/*
 * Request body for deleting one profile by id; the action default routes it on the shared
 * endpoint.
 */
package com.brivero.proplayer.data.profiles

import com.google.gson.annotations.SerializedName

data class DeleteProfileRequest(
    @SerializedName("action") val action: String = "delete_profile",
    @SerializedName("profile_id") val profileId: Int,
    @SerializedName("username") val username: String
)
