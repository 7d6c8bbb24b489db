/*
 * Builds the body of the audio track picker: a title, a height-capped lazy list of tracks and a
 * full-width close button. The list content and the button's click, focus and key handlers are
 * objects built from the player, the tracks state and the shared currentTime flag. closeFocused
 * belongs to this call and only sets the button color.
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
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.brivero.proplayer.ui.theme.primaryColor

internal class TrackListColumnContent(
    private val player: IjkPlayerManager,
    private val tracks: MutableState<List<IjkPlayerManager.Track>>,
    private val currentTime: MutableState<Boolean>
) {
        @Composable
        operator fun ColumnScope.invoke() {
            Column(modifier = Modifier.padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                Text(text = "Seleccionar Audio", color = Color.White, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
                Spacer(Modifier.height(16.dp))

                // Capped at 300.dp so a long track list scrolls instead of pushing the close
                // button off screen; the remembered content gets the tracks state object, not a
                // single list value.
                LazyColumn(modifier = Modifier.heightIn(max = 300.dp), content = remember(player) { LazyListContentLambda(tracks, player, currentTime, 3) })
                Spacer(Modifier.height(24.dp))
                // Focus flag for the close button; its listener writes it, and the container color
                // switches to primaryColor while it is true.
                val closeFocused = remember { mutableStateOf(false) }
                // The onClick, focus listener and key handler are remembered with no keys, so they
                // keep the currentTime and closeFocused they were first created with.
                Button(
                    onClick = remember { StateUpdateAction(5, currentTime) },
                    modifier = Modifier.fillMaxWidth().onFocusChanged(remember { FocusStateListener(9, closeFocused) }).focusable().onKeyEvent(remember { SubtitleFocusKeyHandler(currentTime) }),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = if (closeFocused.value) primaryColor else Color.White.copy(alpha = 0.1f), contentColor = Color.White),
                    content = closeLabelLambda
                )
            }
        }
    }
