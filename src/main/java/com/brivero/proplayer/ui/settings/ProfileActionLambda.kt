/*
 * Click callbacks for profile settings, built over Compose state holders and SharedPreferences.
 * Deleting and switching profiles both write current_profile_id, and deleting the active profile
 * stores 0 there. The PIN keypad edits one shared entry buffer and checks it against a target PIN.
 */
package com.brivero.proplayer.ui.settings

import android.content.SharedPreferences
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.brivero.proplayer.data.model.UserProfile
import com.brivero.proplayer.ui.profiles.ProfileSelectionViewModel

class ProfileActionLambda(
    private val prefs: SharedPreferences,
    private val selectedIdState: MutableIntState,
    private val profileToDelete: MutableState<UserProfile?>,
    private val showDialogState: MutableState<Boolean>,
    private val viewModel: ProfileSelectionViewModel
) : Function0<Unit> {
    override fun invoke() {
        // With nothing held for deletion the view model is not called, but the dialog is still
        // closed below.
        profileToDelete.value?.let {
            viewModel.deleteProfile(it.id)
            // Reset the active profile when it was the one deleted
            if (selectedIdState.intValue == it.id) {
                prefs.edit().putInt("current_profile_id", 0).apply()
                selectedIdState.intValue = 0
            }
        }

        setFlag(showDialogState, false)
    }
}

// Handles a key press on the PIN pad
class PinKeyLambda(
    private val pin: String,
    private val targetPin: String,
    private val onPinVerified: Function0<Unit>,
    private val pinInputState: MutableState<String>,
    private val messageState: MutableState<String?>
) : Function0<Unit> {
    override fun invoke() {
        // DEL removes the last digit and clears any message; on an empty entry it does nothing.
        if (pin == "DEL") {
            if (pinInputState.value.isNotEmpty()) {
                pinInputState.value = pinInputState.value.dropLast(1)
                messageState.value = null
            }
        } else if (pin == "OK") {
            // OK compares the whole entry to targetPin; a mismatch wipes the entry so the user
            // retypes from the start.
            if (pinInputState.value == targetPin) {
                onPinVerified()
            } else {
                pinInputState.value = ""
                messageState.value = "PIN Incorrecto"
            }
        } else {
            // Other keys are appended as they are, up to four characters: with "123" entered,
            // pressing 4 gives "1234" and later keys are ignored.
            if (pinInputState.value.length < 4) {
                pinInputState.value += pin
                messageState.value = null
            }
        }
    }
}

// Confirms a profile switch: asks for the PIN if the profile has one, otherwise stores it as current
class ProfileSwitchConfirmLambda(
    private val prefs: SharedPreferences,
    private val showConfirmDialogState: MutableState<Boolean>,
    private val pendingProfileState: MutableState<UserProfile?>,
    private val selectedIdState: MutableIntState,
    private val showPinDialogState: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        showConfirmDialogState.value = false
        // pendingProfileState must hold a profile, since !! throws NullPointerException otherwise;
        // a null or empty pinCode counts as no PIN.
        val pinCode = pendingProfileState.value!!.pinCode
        if (!pinCode.isNullOrEmpty()) {
            showPinDialogState.value = true
        } else {
            // Without a PIN the switch is committed at once: id, name and kid flag are written
            // together in one asynchronous apply.
            prefs.edit()
                .putInt("current_profile_id", pendingProfileState.value!!.id)
                .putString("current_profile_name", pendingProfileState.value!!.profileName)
                .putBoolean("current_profile_is_kid", pendingProfileState.value!!.isKid)
                .apply()
            selectedIdState.intValue = pendingProfileState.value!!.id
        }
    }
}
