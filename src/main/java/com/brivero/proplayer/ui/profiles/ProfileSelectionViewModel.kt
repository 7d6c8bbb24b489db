/*
 * Keeps the saved account's profile list, a loading flag and an error message as state flows for
 * the profile screen. Create, update and delete each run in the view model scope. Each one raises
 * the loading flag and calls the repository with the saved username. On success it reloads the
 * whole list through the shared private reload, which clears the error first. Loading starts once
 * from init. Selecting a profile only writes its id, name and kid flag to preferences.
 */
package com.brivero.proplayer.ui.profiles

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brivero.proplayer.data.local.AppPreferences
import com.brivero.proplayer.data.model.UserProfile
import com.brivero.proplayer.data.profiles.ProfilesRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ProfileSelectionViewModel @Inject constructor(
    private val profilesRepository: ProfilesRepository,
    private val appPreferences: AppPreferences
) : ViewModel() {

    /**
     * Starts empty and is only ever replaced with a whole list from the repository.
     */
    private val _profiles = MutableStateFlow<List<UserProfile>>(emptyList())
    val profiles: StateFlow<List<UserProfile>> = _profiles.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    init {
        loadProfiles()
    }

    fun loadProfiles() {
        viewModelScope.launch {
            _isLoading.value = true

            try {
                reloadProfiles()
            } catch (e: Exception) {
                _error.value = e.message
            } finally {
                _isLoading.value = false
            }
        }
    }

    private suspend fun reloadProfiles() {
        // Clearing the error first means a successful change also removes a message left by an
        // earlier failure.
        _error.value = null
        val username = appPreferences.savedUsername
        // With no saved username, the repository is not called and the current list is kept, which
        // is empty at start.
        if (username.isNotEmpty()) {
            profilesRepository.getProfiles(username)
                .onSuccess { profileList -> _profiles.value = profileList }
                .onFailure { e -> _error.value = e.message ?: "Failed to load profiles" }
        }
    }

    fun createProfile(name: String, pin: String?, avatarId: Int, isKid: Boolean) {
        viewModelScope.launch {
            _isLoading.value = true
            try {
                val username = appPreferences.savedUsername
                // maxLimit 5 is only passed to the repository here. A failed Result stores its
                // message or the fallback text.
                profilesRepository.createProfile(
                    username = username,
                    name = name,
                    pin = pin,
                    avatarId = avatarId,
                    isKid = isKid,
                    maxLimit = 5
                ).onSuccess {
                    // onSuccess is inline, so the suspending reload can run inside it. The loading
                    // flag stays true until the reload finishes.
                    reloadProfiles()
                }.onFailure { e ->
                    _error.value = e.message ?: "Failed to create profile"
                }
            } catch (e: Exception) {
                // Only exceptions that are thrown, not ones returned as a failed Result, land
                // here. Their message is stored as it is, even when null.
                _error.value = e.message
            } finally {
                _isLoading.value = false
            }
        }
    }

    fun updateProfile(profileId: Int, name: String, pin: String?, avatarId: Int, isKid: Boolean) {
        viewModelScope.launch {
            _isLoading.value = true
            try {
                val username = appPreferences.savedUsername
                profilesRepository.updateProfile(
                    profileId = profileId,
                    username = username,
                    name = name,
                    pin = pin,
                    avatarId = avatarId,
                    isKid = isKid
                ).onSuccess {
                    reloadProfiles()
                }.onFailure { e ->
                    _error.value = e.message ?: "Failed to update profile"
                }
            } catch (e: Exception) {
                _error.value = e.message
            } finally {
                _isLoading.value = false
            }
        }
    }

    fun deleteProfile(id: Int) {
        viewModelScope.launch {
            _isLoading.value = true
            try {
                val username = appPreferences.savedUsername
                profilesRepository.deleteProfile(id, username)
                    .onSuccess {
                        reloadProfiles()
                    }
                    .onFailure { e ->
                        _error.value = e.message ?: "Failed to delete profile"
                    }
            } catch (e: Exception) {
                _error.value = e.message
            } finally {
                _isLoading.value = false
            }
        }
    }

    /**
     * Runs at once, without the loading flag or the repository, as three separate preference
     * writes in this order.
     */
    fun selectProfile(profile: UserProfile) {
        appPreferences.setCurrentProfileId(profile.id)
        appPreferences.setCurrentProfileName(profile.profileName)
        appPreferences.setCurrentProfileIsKid(profile.isKid)
    }
}
