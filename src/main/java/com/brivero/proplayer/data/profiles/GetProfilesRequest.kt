/*
 * Request body listing a user's profiles; action defaults to the list operation.
 */
package com.brivero.proplayer.data.profiles

import com.google.gson.annotations.SerializedName

data class GetProfilesRequest(
    @SerializedName("action") val action: String = "get_profiles",
    @SerializedName("username") val username: String
)
