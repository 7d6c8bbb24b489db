/*
 * One callback class whose behavior is picked by kind. Kind 0 stores a Boolean toggle and empties
 * a linked text state when it turns off. Kind 1 stores a chosen profile and opens a dialog. Any
 * other kind fills a lazy grid with avatar items. The untyped state and related arguments must
 * match what the chosen branch casts them to.
 */
package com.brivero.proplayer.ui.settings

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.brivero.proplayer.data.model.UserProfile

class ProfileDialogCallback(
    val state: MutableState<*>,
    val related: Any?,
    val kind: Int
) : (Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // Toggling off also clears the associated text
                val text = related as MutableState<String>
                val enabled = value as Boolean
                (state as MutableState<Boolean>).value = enabled
                if (!enabled) {
                    text.value = ""
                }
            }
            1 -> {
                val showDialog = related as MutableState<Boolean>
                val profile = value as UserProfile
                (state as MutableState<UserProfile>).value = profile
                showDialog.value = true
            }
            else -> {
                val selectedIndex = state as MutableIntState
                val avatars = related as List<*>
                val scope = value as LazyGridScope
                // Emits exactly 20 grid items, independent of the avatars list length, each
                // rendered by an AddEditProfileItem sharing the selected-index state.
                scope.items(20) { index ->
                    AddEditProfileItem(selectedIndex, avatars as List<String>)(this, index)
                }
            }
        }
    }
}
