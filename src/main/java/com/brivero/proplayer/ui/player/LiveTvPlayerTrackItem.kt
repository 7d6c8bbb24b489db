/*
 * Draws the "Desactivado" row of a track menu as a full-width, focusable, clickable row. Its radio
 * button is selected while no entry in tracks is selected. A local focus flag drives a translucent
 * accent background and a 1 dp accent border. Clicks and key events go to handlers built from
 * manager and menuOpen.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.unit.dp
import com.brivero.proplayer.ui.components.ComponentAction
import com.brivero.proplayer.ui.movies.FocusChangeHandler
import com.brivero.proplayer.ui.theme.accentColor as AccentColor

/**
 * This class only reads tracks. It passes manager and menuOpen on to the click and key handlers.
 */
class LiveTvPlayerTrackItem(
    private val menuOpen: MutableState<Boolean>,
    private val tracks: MutableState<List<ExoPlayerManager.Track>>,
    private val manager: ExoPlayerManager
) {
    /**
     * Called for the list row this item draws, receiving that row's LazyItemScope.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Per-row focus flag. Because it is remembered, it survives recomposition, and the colour
        // and border below read it, so a focus change redraws the row.
        val focused = remember { mutableStateOf(false) }
        // Remembered without keys, so one handler instance stays bound to this focused state for
        // the row's lifetime.
        val focusHandler = remember { FocusChangeHandler(17, focused) }
        // Rebuilt only when manager changes; otherwise the same instance is reused across
        // recompositions.
        val clickAction = remember(manager) { ComponentAction(15, manager, menuOpen) }
        // Example: when focused, the background is the accent colour at 0.3 alpha; when unfocused,
        // it is fully transparent.
        val backgroundColor = if (focused.value) AccentColor.copy(alpha = 0.3f) else Color.Transparent
        // Also keyed on manager, so it is built with the current manager together with menuOpen.
        val keyHandler = remember(manager) { LiveTvDisabledTrackKeyHandler(manager, menuOpen) }
        // Background and border come before padding, so they fill the whole row, including the 12
        // dp inset around the content.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .onFocusChanged(focusHandler)
                .focusable()
                .clickable(onClick = clickAction)
                .background(backgroundColor, RoundedCornerShape(8.dp))
                .border(
                    if (focused.value) 1.dp else 0.dp,
                    if (focused.value) AccentColor else Color.Transparent,
                    RoundedCornerShape(8.dp)
                )
                .padding(12.dp)
                .onKeyEvent(keyHandler),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The "disabled" option is selected while no track is active.
            RadioButton(
                selected = tracks.value.none { it.isSelected },
                onClick = null,
                colors = RadioButtonDefaults.colors(
                    selectedColor = AccentColor,
                    unselectedColor = Color.White.copy(alpha = 0.6f)
                )
            )
            // Fixed 12 dp gap between the radio button and the label.
            Spacer(Modifier.width(12.dp))
            // The label is a literal string, so it does not follow the device locale.
            Text(
                "Desactivado",
                color = Color.White,
                style = MaterialTheme.typography.bodyLarge
            )
        }
    }
}
