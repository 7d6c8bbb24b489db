/*
 * Draws one track row for a lazy list item: invoke reads tracks[index], keeps a remembered focus
 * flag that drives the highlight, and sends clicks and key events to handlers built from the
 * player, the track and the shared currentTime state.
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
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.unit.dp

import com.brivero.proplayer.ui.theme.primaryColor

class ItemsDefaultRowContent (
    private val tracks: List<IjkPlayerManager.Track>,
    private val player: IjkPlayerManager,
    private val currentTime: MutableState<Boolean>
) {
    @Composable operator
    fun LazyItemScope.invoke(index: Int) {
        // An index outside tracks throws IndexOutOfBoundsException.
        val track = tracks[index]
        // Written by the focus listener; the background, the border width and the border color all
        // read it.
        val focused = remember { mutableStateOf(false) }

        // The click and key handlers are remembered keyed on player and track, so a different
        // track at this position gets new handlers.
        val rowModifier = Modifier
            .fillMaxWidth()
            .onFocusChanged(remember { TrackItemFocusListener(focused) })
            .focusable()
            .clickable(onClick = remember(player, track) { TrackItemClickHandler(player, track, currentTime) })

        val backgroundModifier = rowModifier.background(
            color = if (focused.value) primaryColor.copy(alpha = 0.3f) else Color.Transparent,
            shape = RoundedCornerShape(8.dp)
        )

        val borderModifier = backgroundModifier.border(
            width = if (focused.value) 1.dp else 0.dp,
            color = if (focused.value) primaryColor else Color.Transparent,
            shape = RoundedCornerShape(8.dp)
        )

        // Padding comes after the background and border, so the highlight covers the whole row and
        // only the content is inset.
        val contentModifier = borderModifier.padding(12.dp)
            .onKeyEvent(remember(player, track) { TrackItemKeyHandler(player, track, currentTime) })

        Row(modifier = contentModifier, verticalAlignment = Alignment.CenterVertically) {
            // With onClick null the radio button takes no input itself; it only mirrors
            // track.isSelected.
            RadioButton(
                selected = track.isSelected,
                onClick = null,
                colors = RadioButtonDefaults.colors(selectedColor = primaryColor, unselectedColor = Color.White.copy(alpha = 0.6f))
            )
            Spacer(Modifier.width(12.dp))
            // Falls back from title to language to id: with both null and id 2 the row shows
            // "Track 2".
            val display = track.title ?: track.language ?: "Track ${track.id}"
            Text(text = display, color = Color.White, style = MaterialTheme.typography.bodyLarge)
        }
    }
}
