/*
 * Composes the profile card at a given index and ties its selection, activation and delta moves to
 * the selection index. Activating a profile with a PIN only stores it in showPinDialog2. A profile
 * without one is selected through the view model, and then onProfileSelected is called.
 */
package com.brivero.proplayer.ui.profiles

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import com.brivero.proplayer.data.model.UserProfile

@Suppress("LongParameterList")
internal class ProfileItemContent(
    private val showPinDialog: List<UserProfile>,
    private val focusRequesters: List<FocusRequester>,
    private val viewModel: ProfileSelectionViewModel,
    private val onProfileSelected: () -> Unit,
    private val gridProfileCount: Int,
    private val selectedProfileIndex: MutableIntState,
    private val showPinDialog2: MutableState<UserProfile?>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val profile = this.showPinDialog[index]
        ProfileItemCard(
            profile,
            (this.selectedProfileIndex.intValue == index),
            this.focusRequesters.getOrNull(index) ?: FocusRequester(),
            { this.selectedProfileIndex.intValue = index },
            {
                // Null and empty PIN codes both count as having no PIN.
                if (!profile.pinCode.isNullOrEmpty()) {
                    this.showPinDialog2.value = profile
                } else {
                    this.viewModel.selectProfile(profile)
                    // Called only after selectProfile returns.
                    this.onProfileSelected()
                }
            },
            { delta: Int ->
                // Move the selection by delta, clamped to the grid bounds
                val newIndex = (this.selectedProfileIndex.intValue + delta)
                    .coerceIn(0, this.gridProfileCount - 1)
                // Example: with gridProfileCount 4 and selection 3, delta +1 clamps back to 3, so
                // nothing changes and no focus is requested; coerceIn throws if gridProfileCount
                // is 0.
                if (newIndex != this.selectedProfileIndex.intValue) {
                    this.selectedProfileIndex.intValue = newIndex
                    try {
                        // Throws if no requester exists for newIndex or it is unattached; the
                        // error is swallowed but the new index stays set.
                        this.focusRequesters[newIndex].requestFocus()
                    } catch (e: Exception) {
                    }
                }
            }
        )
    }
}
