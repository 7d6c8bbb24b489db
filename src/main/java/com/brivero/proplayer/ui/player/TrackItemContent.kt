/*
 * Draws one selectable row of the audio-track list and applies the choice. A remembered focus flag
 * drives the row's highlight. A click and an Enter or D-pad center press both call
 * manager.setAudioTrack with the track's id and then write false to showDialog, which closes the
 * dialog the caller owns. The radio button only mirrors track.isSelected, so its mark changes only
 * when the caller supplies Track objects with new values.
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
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.dp
import com.brivero.proplayer.ui.theme.primaryColor

@Composable
internal fun LazyItemScope.TrackItemContent(
    track: IjkPlayerManager.Track,
    manager: IjkPlayerManager,
    showDialog: MutableState<Boolean>
) {
    // Each row keeps its own flag. onFocusChanged sets it, and background and border read it, so a
    // focus change recomposes the row with the new highlight.
    var isFocused by remember { mutableStateOf(false) }

    // Order matters here. onFocusChanged comes before focusable so it sees that node's focus, and
    // background and border come before padding so the highlight also covers the 12 dp inset
    // around the content.
    val trackItemModifier = Modifier
        .fillMaxWidth()
        .onFocusChanged { focusState -> isFocused = focusState.isFocused }
        .focusable()
        .clickable {
            // The track is switched before the dialog closes, the same pair of steps as the key
            // handler below, so a tap and a remote press end the same way.
            manager.setAudioTrack(track.id)
            showDialog.value = false
        }
        .background(
            if (isFocused) primaryColor.copy(alpha = 0.3f) else Color.Transparent,
            RoundedCornerShape(8.dp)
        )
        .border(
            if (isFocused) 1.dp else 0.dp,
            if (isFocused) primaryColor else Color.Transparent,
            RoundedCornerShape(8.dp)
        )
        .padding(12.dp)
        .onKeyEvent { keyEvent ->
            if (keyEvent.type == KeyEventType.KeyDown) {
                // Only key-down is handled, so one press selects once. Returning true stops Enter
                // or center from also reaching handlers further up.
                when (keyEvent.key) {
                    Key.Enter, Key.DirectionCenter -> {
                        manager.setAudioTrack(track.id)
                        showDialog.value = false
                        true
                    }
                    else -> false
                }
            } else false
        }

    Row(
        modifier = trackItemModifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With onClick null the radio button is display-only, so taps go to the row's clickable
        // and the radio adds no focus stop of its own.
        RadioButton(
            selected = track.isSelected,
            onClick = null,
            colors = RadioButtonDefaults.colors(
                selectedColor = primaryColor,
                unselectedColor = Color.White.copy(alpha = 0.6f)
            )
        )
        Spacer(Modifier.width(12.dp))
        // The label falls back in order. A track with a null title and lang "eng" shows "eng", and
        // one with id 3 and neither field set shows "Track 3".
        Text(
            text = track.title ?: track.lang ?: "Track ${track.id}",
            color = Color.White,
            style = MaterialTheme.typography.bodyLarge
        )
    }
}
