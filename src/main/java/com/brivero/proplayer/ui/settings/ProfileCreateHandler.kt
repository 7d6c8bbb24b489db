/*
 * Adapts the add-profile dialog's submit callback to the view model, passing the PIN second, then
 * closes the dialog whether or not creation succeeds.
 */
package com.brivero.proplayer.ui.settings

import androidx.compose.runtime.MutableState
import com.brivero.proplayer.ui.profiles.ProfileSelectionViewModel

class ProfileCreateHandler(
    private val viewModel: ProfileSelectionViewModel,
    private val showAddDialogState: MutableState<Boolean>
) : Function4<String, Int, Boolean, String?, Unit> {
    override fun invoke(name: String, colorIndex: Int, isKid: Boolean, pinInput: String?) {
        viewModel.createProfile(name, pinInput, colorIndex, isKid)
        showAddDialogState.value = false
    }
}
