/*
 * Wraps a Retrofit client for a profiles API and offers suspend calls to list, create, update and
 * delete an account's profiles. Each call builds a request object, sends it through the lazily
 * built client and turns the reply into a Kotlin Result. A call succeeds only when the HTTP status
 * is 2xx and the body's success flag is true. Any other reply, or any thrown exception, becomes a
 * failure instead of propagating.
 */
package com.brivero.proplayer.data.profiles

import com.brivero.proplayer.data.model.UserProfile
import com.brivero.proplayer.data.security.SecureConfig
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Repository para gestión de perfiles
 */
@Singleton
class ProfilesRepository @Inject constructor() {
    
    /**
     * Instancia de Retrofit para el API de perfiles
     * Usa SecureConfig para obtener la URL base
     */
    private val api: ProfilesApi by lazy {
        // Uses default OkHttp settings, so no interceptors or custom timeouts apply to these
        // calls.
        val okHttpClient = OkHttpClient.Builder().build()
        
        // Runs on the first access of api, which happens inside each method's try block, so a base
        // URL that Retrofit rejects surfaces as a Result.failure from that first call.
        Retrofit.Builder()
            .baseUrl(SecureConfig.panelUrl)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ProfilesApi::class.java)
    }
    
    /**
     * Obtiene todos los perfiles de una cuenta
     */
    suspend fun getProfiles(username: String): Result<List<UserProfile>> {
        return try {
            val response = api.getProfiles(GetProfilesRequest(username = username))
            if (response.isSuccessful && response.body()?.success == true) {
                // A reply marked successful but carrying no profiles list yields an empty list,
                // not a failure.
                val profiles = response.body()?.profiles ?: emptyList()
                Result.success(profiles)
            } else {
                // Retrofit only parses a body for 2xx replies, so the server's message is used
                // when a 2xx reply has success not true. Otherwise the text comes from the status:
                // a 500 with reason Internal Server Error gives "Error 500: Internal Server
                // Error".
                val error = response.body()?.message ?: "Error ${response.code()}: ${response.message()}"
                Result.failure(Exception(error))
            }
        } catch (e: Exception) {
            // Network and parsing errors land here too, so callers see every problem through the
            // Result.
            Result.failure(e)
        }
    }
    
    /**
     * Crea un nuevo perfil
     */
    suspend fun createProfile(
        username: String,
        name: String,
        pin: String?,
        avatarId: Int,
        isKid: Boolean,
        maxLimit: Int
    ): Result<Int> {
        return try {
            val request = CreateProfileRequest(
                username = username,
                profileName = name,
                pinCode = pin,
                avatarId = avatarId,
                isKid = isKid,
                maxLimit = maxLimit
            )
            val response = api.createProfile(request)
            if (response.isSuccessful && response.body()?.success == true) {
                // If a successful reply carries no id, the result is a success holding 0.
                Result.success(response.body()?.id ?: 0)
            } else {
                val error = response.body()?.message ?: "Error ${response.code()}: ${response.message()}"
                Result.failure(Exception(error))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
    
    /**
     * Actualiza un perfil existente
     */
    suspend fun updateProfile(
        profileId: Int,
        username: String,
        name: String,
        pin: String?,
        avatarId: Int,
        isKid: Boolean
    ): Result<Boolean> {
        return try {
            val request = UpdateProfileRequest(
                action = "update_profile",
                profileId = profileId,
                username = username,
                profileName = name,
                pinCode = pin,
                avatarId = avatarId,
                isKid = isKid
            )
            val response = api.updateProfile(request)
            // The value is always true on success, and failures never carry false.
            if (response.isSuccessful && response.body()?.success == true) {
                Result.success(true)
            } else {
                val error = response.body()?.message ?: "Error ${response.code()}: ${response.message()}"
                Result.failure(Exception(error))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
    
    /**
     * Elimina un perfil
     */
    suspend fun deleteProfile(profileId: Int, username: String): Result<Boolean> {
        return try {
            val response = api.deleteProfile(DeleteProfileRequest(profileId = profileId, username = username))
            if (response.isSuccessful && response.body()?.success == true) {
                Result.success(true)
            } else {
                val error = response.body()?.message ?: "Error ${response.code()}: ${response.message()}"
                Result.failure(Exception(error))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
