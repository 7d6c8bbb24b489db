/*
 * Submit callback for the edit-profile dialog: sends the new fields to the view model under the
 * edited profile's id, then closes the dialog even when no profile was held.
 */
package com.brivero.proplayer.ui.settings

import androidx.compose.runtime.MutableState
import com.brivero.proplayer.data.model.UserProfile
import com.brivero.proplayer.ui.profiles.ProfileSelectionViewModel

class ProfileUpdateHandler(
    private val profileToEdit: MutableState<UserProfile?>,
    private val viewModel: ProfileSelectionViewModel,
    private val profileToEditState: MutableState<Boolean>
) : Function4<String, Int, Boolean, String?, Unit> {
    override fun invoke(name: String, colorIndex: Int, isKid: Boolean, pinInput: String?) {
        profileToEdit.value?.let {
            viewModel.updateProfile(it.id, name, pinInput, colorIndex, isKid)
        }
        profileToEditState.value = false
    }
}
