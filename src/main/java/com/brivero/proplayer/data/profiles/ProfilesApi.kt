/*
 * Retrofit interface whose four suspend calls all POST to one profiles.php endpoint, told apart by
 * the action field in each request body.
 */
package com.brivero.proplayer.data.profiles

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface ProfilesApi {
    /**
     * Returning Response means HTTP error codes do not throw; callers check isSuccessful and
     * handle a null body.
     */
    @POST("profiles.php")
    suspend fun getProfiles(@Body request: GetProfilesRequest): Response<GetProfilesResponse>

    @POST("profiles.php")
    suspend fun createProfile(@Body request: CreateProfileRequest): Response<CreateProfileResponse>

    @POST("profiles.php")
    suspend fun updateProfile(@Body request: UpdateProfileRequest): Response<BaseProfileResponse>

    @POST("profiles.php")
    suspend fun deleteProfile(@Body request: DeleteProfileRequest): Response<BaseProfileResponse>
}
