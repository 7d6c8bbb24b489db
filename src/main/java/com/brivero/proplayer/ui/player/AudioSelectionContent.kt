/*
 * Builds the body of the audio-track dialog: a title, a scrolling list with one TrackItemContent
 * row per entry of audioTracks, and a full-width close button. The list reads audioTracks.value
 * while composing, so assigning a new list to that state recomposes the rows. The manager and
 * showDialog pass unchanged to every row, so each row can switch the track and close the dialog by
 * itself. The close button writes false to showDialog on click and also hands that same state to
 * LiveTvMenuKeyHandler for its key events.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.brivero.proplayer.ui.theme.primaryColor

@Composable
internal fun ColumnScope.AudioSelectionContent(
    manager: IjkPlayerManager,
    audioTracks: MutableState<List<IjkPlayerManager.Track>>,
    showDialog: MutableState<Boolean>
) {
    Column(
        modifier = Modifier.padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = "Seleccionar Audio",
            color = Color.White,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleLarge
        )

        Spacer(Modifier.height(16.dp))

        // The max height lets the list grow with its content up to 300 dp and scroll beyond that,
        // so a long track list cannot push the close button off the dialog.
        LazyColumn(
            modifier = Modifier.heightIn(max = 300.dp)
        ) {
            // Each track gets its own row, and the row applies the selection itself, so this list
            // needs no click handling.
            items(audioTracks.value) { track ->
                TrackItemContent(
                    track = track,
                    manager = manager,
                    showDialog = showDialog
                )
            }
        }

        Spacer(Modifier.height(24.dp))

        // Remembered so the focus flag survives recomposition. The button colour below is its only
        // reader, and in this code it changes only through FocusTrackingAction.
        val closeButtonFocused = remember { mutableStateOf(false) }
        // onFocusChanged is placed ahead of focusable so it observes that focusable's focus
        // changes.
        val closeButtonModifier = Modifier
            .fillMaxWidth()
            .onFocusChanged(FocusTrackingAction(closeButtonFocused))
            .focusable()
            .onKeyEvent(LiveTvMenuKeyHandler(showDialog))
        Button(
            onClick = { showDialog.value = false },
            modifier = closeButtonModifier,
            shape = RoundedCornerShape(8.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = if (closeButtonFocused.value) primaryColor else Color.White.copy(alpha = 0.1f),
                contentColor = Color.White
            )
        ) {
            Text(text = "Cerrar")
        }
    }
}
