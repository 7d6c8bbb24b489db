/*
 * Draws one row of a subtitle track list inside a lazy list: the track at the given index, with a
 * radio button marked from its isSelected flag and a text label. A click on the row, or a key
 * press of Enter or the D-pad center, calls selectTrack on the manager with that track and then
 * sets dialogOpen to false. Both paths therefore pick the track and close the dialog in the same
 * order. Focus is held in item-local state that switches the background and border highlight.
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
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.dp
import com.brivero.proplayer.ui.theme.primaryColor

class SubtitleTrackItem(
    private val tracks: List<IjkPlayerManager.Track>,
    private val manager: IjkPlayerManager,
    private val dialogOpen: MutableState<Boolean>
) {
    /**
     * Declared as an operator extension on LazyItemScope, so an item block can call it directly
     * with the row index.
     */
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // The index must be within tracks, otherwise the lookup throws IndexOutOfBoundsException.
        val track = tracks[index]

        // Estado de enfoque propio del ítem
        val isFocused = remember { mutableStateOf(false) }

        // Background and border come before padding(12.dp), so the highlight covers the whole
        // padded row and the content sits 12dp inside it.
        val itemModifier = Modifier
            .fillMaxWidth()
            .onFocusChanged(TrackFocusListener(isFocused))
            .focusable()
            .clickable {
                manager.selectTrack(track)
                dialogOpen.value = false
            }
            .background(
                if (isFocused.value) primaryColor.copy(alpha = 0.3f) else Color.Transparent,
                RoundedCornerShape(8.dp)
            )
            .border(
                if (isFocused.value) 1.dp else 0.dp,
                if (isFocused.value) primaryColor else Color.Transparent,
                RoundedCornerShape(8.dp)
            )
            .padding(12.dp)
            .onKeyEvent { event ->
                if (event.type == KeyEventType.KeyDown &&
                    (event.key == Key.Enter || event.key == Key.DirectionCenter)
                ) {
                    // Only a KeyDown of Enter or DirectionCenter selects the track; returning true
                    // consumes it. Key-ups and every other key return false and pass on.
                    manager.selectTrack(track)
                    dialogOpen.value = false
                    true
                } else {
                    false
                }
            }

        Row(
            modifier = itemModifier,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null onClick leaves the radio button non-interactive, so the row's clickable
            // handles all selection.
            RadioButton(
                selected = track.isSelected,
                onClick = null,
                colors = RadioButtonDefaults.colors(
                    selectedColor = primaryColor,
                    unselectedColor = Color.White.copy(alpha = 0.6f)
                )
            )

            Spacer(Modifier.width(12.dp))

            // Falls back in order. With title null and lang "es" the label is "es"; with both null
            // and id 3 it is "Track 3".
            Text(
                text = track.title ?: track.lang ?: "Track ${track.id}",
                color = Color.White,
                style = MaterialTheme.typography.bodyLarge
            )
        }
    }
}
