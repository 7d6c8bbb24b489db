/*
 * Turns D-pad and keyboard presses on the settings screen into focus moves and selections by
 * changing the Compose state it is given. The class is itself a (KeyEvent) -> Boolean, so it can
 * be passed directly as a key listener. Up and Down move through the category list or the item
 * list. Left, Right, Back and Enter move focus between zones, open the logout dialog, or pass the
 * focused item to onItemSelected together with action objects built over the dialog and profile
 * states.
 */
package com.brivero.proplayer.ui.settings

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import com.brivero.proplayer.data.model.UserProfile
import com.brivero.proplayer.ui.profiles.ProfileSelectionViewModel

// focusZone: 0 = back button row, 1 = category list, 2 = items of the selected category
class SettingsKeyEventHandler(
    private val itemCount: Int,
    private val onBack: () -> Unit,
    private val settingsViewModel: SettingsViewModel,
    private val profileViewModel: ProfileSelectionViewModel,
    private val context: Context,
    private val focusZone: MutableIntState,
    private val categoryIndex: MutableIntState,
    private val selectedCategory: MutableState<NewSettingsCategory>,
    private val itemIndex: MutableIntState,
    private val showLogoutDialog: MutableState<Boolean>,
    private val profiles: State<List<UserProfile>>,
    private val settingsState: State<SettingsState>,
    private val showAddEditDialog: MutableState<Boolean>,
    private val selectedProfile: MutableState<UserProfile?>,
    private val showProfileAddDialog: MutableState<Boolean>,
    private val showProfileSaveResult: MutableState<Boolean>,
    private val profileSelectionMode: MutableIntState,
    private val pinInput: MutableState<String?>,
    private val showPinDialog: MutableState<Boolean>,
    private val extraDialogVisible: MutableState<Boolean>,
    private val secondExtraDialogVisible: MutableState<Boolean>
) : (KeyEvent) -> Boolean {
    /**
     * Only KeyDown is handled, so each press acts once and the matching KeyUp is left unconsumed.
     */
    override fun invoke(event: KeyEvent): Boolean = if (event.type != KeyEventType.KeyDown) false else when (event.key) {
            Key.DirectionUp -> {
                when (focusZone.intValue) {
                    1 -> {
                        // At the first category, Up moves focus to the back button row and leaves
                        // categoryIndex at 0.
                        if (categoryIndex.intValue > 0) {
                            categoryIndex.intValue--
                            selectedCategory.value = NewSettingsCategory.Companion.navigable[categoryIndex.intValue]
                            // Changing category resets the item cursor so it starts at the top of
                            // the new category.
                            itemIndex.intValue = 0
                        } else {
                            focusZone.intValue = 0
                        }
                    }

                    2 -> {
                        // Stops at item 0. Up in zone 0 changes nothing but is still consumed.
                        if (itemIndex.intValue > 0) itemIndex.intValue--
                    }
                }
                true
            }

            Key.DirectionDown -> {
                when (focusZone.intValue) {
                    0 -> {
                        focusZone.intValue = 1
                        // Coming down from the back row always lands on the first category,
                        // wherever the list was before.
                        categoryIndex.intValue = 0
                        selectedCategory.value = NewSettingsCategory.Companion.navigable[0]
                    }

                    1 -> {
                        // Clamped at the last category: if navigable has 4 entries, index 3 stays
                        // at 3.
                        if (categoryIndex.intValue < NewSettingsCategory.Companion.navigable.size - 1) {
                            categoryIndex.intValue++
                            selectedCategory.value = NewSettingsCategory.Companion.navigable[categoryIndex.intValue]
                            itemIndex.intValue = 0
                        }
                    }

                    2 -> {
                        // itemCount is fixed when the handler is built, so a new handler is needed
                        // when the item count changes. With itemCount 0 or 1, Down never moves.
                        if (itemIndex.intValue < itemCount - 1) {
                            itemIndex.intValue++
                        }
                    }
                }
                true
            }

            Key.DirectionLeft -> {
                // Left acts only from the item zone. In zones 0 and 1 it is consumed with no
                // effect.
                if (focusZone.intValue == 2) focusZone.intValue = 1
                true
            }

            Key.DirectionRight -> {
                // LOGOUT cannot be entered with Right. Enter in zone 1 opens its dialog instead.
                if (focusZone.intValue == 1 && selectedCategory.value != NewSettingsCategory.LOGOUT) {
                    focusZone.intValue = 2
                    itemIndex.intValue = 0
                }
                true
            }

            // Back steps out one zone at a time and calls onBack only from the back row, so
            // leaving from the item list takes three presses.
            Key.Back, Key.Escape -> {
                when (focusZone.intValue) {
                    2 -> focusZone.intValue = 1
                    1 -> focusZone.intValue = 0
                    else -> onBack()
                }
                true
            }

            Key.DirectionCenter, Key.Enter, Key.NumPadEnter -> {
                when (focusZone.intValue) {
                    // Enter on the back row leaves the screen, just as Back does there.
                    0 -> onBack()
                    1 -> {
                        if (selectedCategory.value == NewSettingsCategory.LOGOUT) {
                            showLogoutDialog.value = true
                        } else {
                            focusZone.intValue = 2
                            itemIndex.intValue = 0
                        }
                    }

                    // New action objects over the same state holders are built on each press, and
                    // profiles and settingsState are read when the key is pressed.
                    2 -> onItemSelected(
                        selectedCategory.value,
                        itemIndex.intValue,
                        settingsViewModel,
                        profiles.value,
                        context,
                        settingsState.value,
                        DialogToggleAction(showAddEditDialog, selectedProfile, 2),
                        ProfileSelectionLambda(profileViewModel, selectedProfile, showProfileSaveResult, profileSelectionMode, pinInput),
                        FlagResetAction(11, extraDialogVisible),
                        FlagResetAction(12, secondExtraDialogVisible),
                        ProfileFieldChangeHandler(7, pinInput),
                        CacheClearAction(settingsViewModel, pinInput, 1)
                    )
                }
                true
            }

            else -> false
        }
}
