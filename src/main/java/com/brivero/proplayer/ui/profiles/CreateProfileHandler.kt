/*
 * Creates a profile through the view model with avatar id 1 from the dialog's name, PIN and kid
 * flag, then closes the dialog.
 */
package com.brivero.proplayer.ui.profiles

import androidx.compose.runtime.MutableState

class CreateProfileHandler(
	val viewModel: ProfileSelectionViewModel,
	val showCreateDialog: MutableState<Boolean>,
) : (String, String?, Boolean) -> Unit {

	override fun invoke(name: String, pin: String?, isKid: Boolean) {
		viewModel.createProfile(name, pin, 1, isKid)
		showCreateDialog.value = false
	}
}
