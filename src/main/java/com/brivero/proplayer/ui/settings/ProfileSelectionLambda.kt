/*
 * Supplies the profile grid's selection callback and the PIN dialog keypad. A profile with a PIN
 * is only stored and the PIN dialog opened; one without is selected through the view model at once
 * and a confirmation message shown. The keypad gives every key its own PinKeyLambda sharing one
 * entry and message state.
 */
package com.brivero.proplayer.ui.settings

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.brivero.proplayer.data.model.UserProfile
import com.brivero.proplayer.ui.profiles.ProfileSelectionViewModel

class ProfileSelectionLambda(
    private val viewModel: ProfileSelectionViewModel,
    private val selectedProfileState: MutableState<UserProfile?>,
    private val showPinDialogState: MutableState<Boolean>,
    private val selectedIdState: MutableIntState,
    private val messageState: MutableState<String?>
) : (Any?) -> Unit {
    override fun invoke(profile: Any?) {
        // The parameter is untyped, so anything other than a UserProfile, null included, throws
        // ClassCastException here.
        val p = profile as UserProfile
        if (p.pinCode != null) {
            selectedProfileState.value = p
            showPinDialogState.value = true
        } else {
            viewModel.selectProfile(p)
            selectedIdState.intValue = p.id
            messageState.value = "Cambiado a perfil: ${p.profileName}"
        }
    }
}

// Grid content of the PIN dialog: one button per keypad key
class ProfilePinDialogItem(
    private val keys: List<String>,
    private val currentPin: String,
    private val onVerified: () -> Unit,
    private val pinInputState: MutableState<String>,
    private val messageState: MutableState<String?>
) : (LazyGridScope) -> Unit {

    override fun invoke(scope: LazyGridScope) {
        scope.items(keys.size) { index ->
            Button(onClick = PinKeyLambda(keys[index], currentPin, onVerified, pinInputState, messageState)) {
                Text(keys[index])
            }
        }
    }
}
