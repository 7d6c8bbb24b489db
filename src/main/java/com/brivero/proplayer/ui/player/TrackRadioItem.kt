/*
 * Composable lazy-list row for the subtitle option labelled "Desactivado". It tracks its own focus
 * to draw a tinted rounded background and border, passes clicks to DisableSubtitlesAction and key
 * events to ToggleSubtitlesKeyHandler, and builds both from the shared manager and dismissState.
 * The radio button reads tracksState, so the row shows as selected exactly when no track in the
 * list has isSelected set.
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.unit.dp
import com.brivero.proplayer.ui.theme.primaryColor

/**
 * Holds the shared manager and states; Content is an extension on LazyItemScope, so it can only be
 * called from inside a lazy list item.
 */
internal class TrackRadioItem constructor(
    private val manager: IjkPlayerManager,
    private val dismissState: MutableState<Boolean>,
    private val tracksState: MutableState<List<IjkPlayerManager.Track>>
) {
    @Composable
    fun LazyItemScope.Content() {
        // Focus is local to this row and starts as false again whenever the row re-enters
        // composition.
        var isFocused by remember { mutableStateOf(value = false) }
        // onFocusChanged comes before focusable so that it observes that focusable's state, and
        // background and border come before padding so the 8dp highlight covers the padded area.
        // The click and key handlers are remembered with manager as their only key, so a new
        // dismissState instance is not picked up until manager changes.
        val itemModifier = Modifier
            .fillMaxWidth()
            .onFocusChanged(
                onFocusChanged = remember { { focusState: FocusState -> isFocused = focusState.isFocused } }
            )
            .focusable()
            .clickable(
                onClick = remember(manager) { DisableSubtitlesAction(manager, dismissState, 1) as () -> Unit }
            )
            .background(
                color = if (isFocused) primaryColor.copy(alpha = 0.3f) else Color.Transparent,
                shape = RoundedCornerShape(8.dp)
            )
            .border(
                width = if (isFocused) 1.dp else 0.dp,
                color = if (isFocused) primaryColor else Color.Transparent,
                shape = RoundedCornerShape(8.dp)
            )
            .padding(12.dp)
            .onKeyEvent(
                onKeyEvent = remember(manager) { ToggleSubtitlesKeyHandler(manager, dismissState) }
            )
        Row(
            modifier = itemModifier,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // "Desactivado" is shown as selected while no track is selected
            val noneSelected = tracksState.value.none { it.isSelected }
            // With onClick null the radio button takes no input of its own, and clicks reach only
            // the row's clickable; an empty track list also counts as none selected.
            RadioButton(
                selected = noneSelected,
                onClick = null,
                colors = RadioButtonDefaults.colors(
                    selectedColor = primaryColor,
                    unselectedColor = Color.White.copy(alpha = 0.6f)
                )
            )
            Spacer(modifier = Modifier.width(12.dp))
            Text(
                text = "Desactivado",
                style = MaterialTheme.typography.bodyLarge,
                color = Color.White
            )
        }
    }
}
