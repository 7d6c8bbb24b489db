/*
 * Renders the add-profile card that sits right after the last displayed profile in the lazy grid.
 * It passes AddProfileCard action objects that wrap the same selection and dialog state, and
 * remembers them across recompositions.
 */
package com.brivero.proplayer.ui.profiles

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import com.brivero.proplayer.data.model.UserProfile
import com.brivero.proplayer.ui.components.ComponentAction
import com.brivero.proplayer.ui.home.FocusStepHandler
import com.brivero.proplayer.ui.player.StateUpdateAction

@Suppress("LongParameterList")
internal class AddProfileItem(
    private val focusRequesters: List<FocusRequester>,
    private val displayProfiles: State<List<UserProfile>>,
    private val gridProfileCount: Int,
    private val selectedProfileIndex: MutableIntState,
    private val showPinDialog: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The card counts as selected when the index equals the profile count: with 3 profiles the
        // card is slot 3. If no requester exists for that slot, a new, unattached FocusRequester
        // is made on each composition.
        AddProfileCard(
            (selectedProfileIndex.intValue == displayProfiles.value.size),
            focusRequesters.getOrNull(displayProfiles.value.size) ?: FocusRequester(),
            remember(displayProfiles) {
                // Rebuilt only when the displayProfiles State object is replaced, not when its
                // list changes.
                ComponentAction(17, displayProfiles, selectedProfileIndex)
            },
            remember { StateUpdateAction(9, showPinDialog) },
            remember(gridProfileCount, focusRequesters) {
                FocusStepHandler(gridProfileCount, this.focusRequesters, selectedProfileIndex, 1)
            }
        )
    }
}
