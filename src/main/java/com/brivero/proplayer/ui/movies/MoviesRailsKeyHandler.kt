/*
 * Builds a key handler that acts only on key-down Back and D-pad Up events, moving between the
 * categories, content and search panels. It returns true only for events it handled.
 */
package com.brivero.proplayer.ui.movies

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import com.brivero.proplayer.ui.components.ActivePanel

internal fun moviesRailsKeyHandler(
    onBack: () -> Unit,
    maxIndex: Int,
    panel: MutableState<ActivePanel>,
    isSearchOpen: MutableState<Boolean>,
    query: MutableState<String>,
    index: MutableIntState,
): (KeyEvent) -> Boolean = { ev: KeyEvent ->
    var consumed = false
    if (ev.type == KeyEventType.KeyDown) {
        when (ev.key) {
            // Back is consumed in every panel, including when it calls onBack from categories.
            Key.Back -> {
                when (panel.value) {
                    ActivePanel.CONTENT -> panel.value = ActivePanel.CATEGORIES
                    ActivePanel.CATEGORIES -> onBack()
                    // An open search is closed and its query cleared before returning to content.
                    ActivePanel.SEARCH -> {
                        if (isSearchOpen.value) {
                            isSearchOpen.value = false
                            query.value = ""
                        }
                        panel.value = ActivePanel.CONTENT
                    }
                }
                consumed = true
            }
            Key.DirectionUp -> {
            // Up opens search only from content with index below maxIndex; with maxIndex 5, an
            // index of 5 leaves Up unconsumed.
            if (panel.value == ActivePanel.CONTENT && index.intValue < maxIndex) {
                panel.value = ActivePanel.SEARCH
                consumed = true
                }
            }
        }
    }
    consumed
}
