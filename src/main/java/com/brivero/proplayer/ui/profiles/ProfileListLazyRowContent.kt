/*
 * Builds the lazy row from a list of profiles, passing the shared focus requesters, selection
 * index state and editing state to each profile item. The add item also gets the create-dialog
 * flag.
 */
package com.brivero.proplayer.ui.profiles

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import com.brivero.proplayer.data.model.UserProfile

// Fills the profile row: one item per profile, followed by the add-profile item.
class ProfileListLazyRowContent(
	val profilesState: State<List<UserProfile>>,
	val profileList: List<FocusRequester>,
	val viewModel: ProfileSelectionViewModel,
	val onAddClick: () -> Unit,
	val selectedIndex: Int,
	val selectedIndexState: MutableIntState,
	val editingState: MutableState<UserProfile?>,
	val showCreateDialog: MutableState<Boolean>
) : Function1<LazyListScope, Unit> {

	override fun invoke(lazyListScope: LazyListScope) {
		// The state is read once, so the item count, content types and item bodies all use the
		// same list for this pass.
		val profs = profilesState.value

		with(lazyListScope) {
			items(
				count = profs.size,
				contentType = ProfileItemContentType(profs),
				itemContent = { index ->
					ProfileItemContent(
						profs,
						profileList,
						viewModel,
						onAddClick,
						selectedIndex,
						selectedIndexState,
						editingState,
					)(this, index)
				}
			)

			// This item is added after all profile items, so its position in the row equals the
			// profile count.
			item {
				AddProfileItem(
					profileList,
					profilesState,
					selectedIndex,
					selectedIndexState,
					showCreateDialog
				)(this)
			}
		}
	}
}
