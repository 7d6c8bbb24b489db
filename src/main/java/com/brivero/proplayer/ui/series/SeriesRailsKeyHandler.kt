/*
 * Maps key-down events to panel changes on shared Compose state and returns whether the event was
 * consumed; other keys, key-up events and unmatched Up presses return false so other handlers can
 * see them.
 */
package com.brivero.proplayer.ui.series

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

import com.brivero.proplayer.ui.components.ActivePanel

/** Back steps out panel by panel; Up from the top of the content moves focus to the search panel. */
class SeriesRailsKeyHandler(
    private val onBack: () -> Unit,
    private val panel: MutableState<ActivePanel>,
    private val searchActive: MutableState<Boolean>,
    private val query: MutableState<String>,
    private val focusedIndex: androidx.compose.runtime.MutableIntState,
    private val limit: Int
) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean { if (keyEvent.type != KeyEventType.KeyDown) return false
        when (keyEvent.key) {
            // Back is always consumed, including at CATEGORIES after onBack runs.
            Key.Back -> { when (panel.value) {
                ActivePanel.CATEGORIES -> onBack()
                ActivePanel.CONTENT -> panel.value = ActivePanel.CATEGORIES
                // Leaving search also clears an active query before returning to content.
                ActivePanel.SEARCH -> { if (searchActive.value) { searchActive.value = false; query.value = "" }; panel.value = ActivePanel.CONTENT }
            }; return true }
            // With limit 5, focusedIndex 0 to 4 counts as the top row; at index 5, Up is not
            // consumed.
            Key.DirectionUp -> { if (panel.value == ActivePanel.CONTENT && focusedIndex.intValue < limit) { panel.value = ActivePanel.SEARCH; return true } }
            else -> {}
        }; return false
    }
}
