/*
 * Shows a subtitle-track picker made of a title, a scrollable list built from the caller's tracks
 * state, and a close button. Picking a row by click or Enter/D-pad center calls addSubtitle with
 * that track's id. The dialog is hidden only when addSubtitle returns true, while the close button
 * always hides it. Each row and the button keep their own remembered focus flag, set by
 * onFocusChanged, which drives their highlight colors for D-pad navigation. The composable reads
 * tracks and writes only showSubtitleSelection, and both states belong to the caller.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.brivero.proplayer.ui.theme.primaryColor

/**
 * Dialogo de selección de subtítulos
 */
@Composable
fun SubtitleSelectionContent(
    ijkPlayerManager: IjkPlayerManager,
    showSubtitleSelection: MutableState<Boolean>,
    tracks: MutableState<List<IjkPlayerManager.Track>>
) {
    Column(
        modifier = Modifier.padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Título
        Text(
            text = "Seleccionar Subtítulos",
            style = MaterialTheme.typography.titleLarge,
            color = Color.White,
            fontWeight = FontWeight.Bold
        )

        Spacer(modifier = Modifier.height(16.dp))

        // Lista de subtítulos
        LazyColumn(
            modifier = Modifier.heightIn(max = 300.dp)
        ) {
            // No key is supplied to items, so each row's remembered focus flag is tied to the
            // row's position in the list rather than to the track itself.
            items(tracks.value) { track ->
                val isFocused = remember { mutableStateOf(false) }

                // background and border come before padding in the chain, so the focus highlight
                // covers the padded area as well. onFocusChanged sits before focusable so it
                // observes that node's focus.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .onFocusChanged { state -> isFocused.value = state.isFocused }
                        .focusable()
                        .clickable {
                            // If addSubtitle returns false, the dialog stays open and the user can
                            // pick another track.
                            if (ijkPlayerManager.addSubtitle(track.id)) {
                                showSubtitleSelection.value = false
                            }
                        }
                        .background(
                            color = if (isFocused.value) primaryColor.copy(alpha = 0.3f)
                            else Color.Transparent,
                            shape = RoundedCornerShape(8.dp)
                        )
                        .border(
                            width = if (isFocused.value) 1.dp else 0.dp,
                            color = if (isFocused.value) primaryColor
                            else Color.Transparent,
                            shape = RoundedCornerShape(8.dp)
                        )
                        .padding(12.dp)
                        .onKeyEvent { keyEvent ->
                            when (keyEvent.type) {
                                // Enter and D-pad center are reported as consumed (true) even when
                                // addSubtitle fails and the dialog stays open.
                                KeyEventType.KeyDown -> when (keyEvent.key) {
                                    Key.Enter, Key.DirectionCenter -> {
                                        if (ijkPlayerManager.addSubtitle(track.id)) {
                                            showSubtitleSelection.value = false
                                        }
                                        true
                                    }

                                    // Arrow keys return false so the focus system can move focus
                                    // between rows and down to the close button.
                                    Key.DirectionUp, Key.DirectionDown, Key.DirectionLeft, Key.DirectionRight -> false
                                    else -> false
                                }

                                else -> false
                            }
                        },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // onClick is null, so the radio button does not take clicks itself and the
                    // whole row handles selection. The selected mark comes only from
                    // track.isSelected, and nothing here updates it.
                    RadioButton(
                        selected = track.isSelected,
                        onClick = null,
                        colors = RadioButtonDefaults.colors(
                            selectedColor = primaryColor,
                            unselectedColor = Color.White.copy(alpha = 0.6f)
                        )
                    )
                    Spacer(modifier = Modifier.width(12.dp))
                    // The label falls back in order: title, then language, then a generated name,
                    // so a track with neither and id 3 shows "Track 3".
                    Text(
                        text = track.title ?: track.language ?: "Track ${track.id}",
                        color = Color.White,
                        style = MaterialTheme.typography.bodyLarge
                    )
                }
            }
        }

        Spacer(modifier = Modifier.height(24.dp))

        // Remembered at the column level, this flag switches the button's container from a faint
        // white to primaryColor while the button has focus.
        val buttonFocused = remember { mutableStateOf(false) }

        // Botones de control
        Button(
            onClick = {
                showSubtitleSelection.value = false
            },
            modifier = Modifier
                .fillMaxWidth()
                .onFocusChanged { focusState ->
                    buttonFocused.value = focusState.isFocused
                }
                .focusable()
                .onKeyEvent { keyEvent ->
                    when (keyEvent.type) {
                        // Enter and D-pad center close the dialog the same way onClick does and
                        // consume the event, while every other key passes through.
                        KeyEventType.KeyDown -> when (keyEvent.key) {
                            Key.Enter, Key.DirectionCenter -> {
                                showSubtitleSelection.value = false
                                true
                            }

                            else -> false
                        }

                        else -> false
                    }
                },
            shape = RoundedCornerShape(8.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = if (buttonFocused.value) primaryColor else Color.White.copy(
                    alpha = 0.1f
                ),
                contentColor = Color.White
            )
        ) {
            Text("Cerrar")
        }
    }
}
