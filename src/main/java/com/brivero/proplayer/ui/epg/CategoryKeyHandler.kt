/*
 * Maps remote and keyboard key-down events on a category chip to actions. Down calls onDown, while
 * Enter or the D-pad centre selects the bound category, and both are marked consumed. Key-up
 * events and all other keys return false, so left and right focus movement still reaches the
 * default handling.
 */
package com.brivero.proplayer.ui.epg

import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal class CategoryKeyHandler(private val onDown: () -> Unit, private val onSelect: (com.brivero.proplayer.data.model.Category) -> Unit, private val category: com.brivero.proplayer.data.model.Category) : (androidx.compose.ui.input.key.KeyEvent) -> Boolean {
    override fun invoke(it: androidx.compose.ui.input.key.KeyEvent): Boolean {
        if (it.type == androidx.compose.ui.input.key.KeyEventType.KeyDown) {
            when {
                it.key == androidx.compose.ui.input.key.Key.DirectionDown -> {
                    onDown()
                    return true
                }
                it.key == androidx.compose.ui.input.key.Key.Enter || it.key == androidx.compose.ui.input.key.Key.DirectionCenter -> {
                    onSelect(category)
                    return true
                }
            }
        }
        return false
    }
}
