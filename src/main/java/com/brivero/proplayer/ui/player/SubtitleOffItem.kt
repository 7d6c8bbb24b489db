/*
 * Draws the "off" row of a subtitle menu inside a lazy list. On click, or on KeyDown of Enter or
 * D-pad center, it tells the player manager to disable subtitles and closes the menu by setting
 * menuExpanded to false. Its radio button reads as selected whenever no track in the list is
 * selected. A remembered focus flag is passed to TrackFocusListener in onFocusChanged. The
 * background and border read that flag, so a change in it recomposes the row's highlight.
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

@Composable
internal fun LazyItemScope.SubtitleOffItem(
    manager: IjkPlayerManager,
    menuExpanded: MutableState<Boolean>,
    tracks: MutableState<List<IjkPlayerManager.Track>>
) {
    // Remembered per item so the flag survives recomposition; it starts false, so the row draws
    // without a highlight until it gains focus.
    val isFocused = remember { mutableStateOf(false) }
    
    // onFocusChanged sits before focusable so it sees that focusable's focus changes. Background
    // and border come before padding, so the highlight covers the padded area. For example, a
    // focused row gets primaryColor at 0.3 alpha with a 1.dp primaryColor border; an unfocused row
    // is transparent with a 0.dp border.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .onFocusChanged(TrackFocusListener(isFocused))
            .focusable()
            .clickable {
                // The click path and the key path below do the same two steps in the same order:
                // disable subtitles, then close the menu.
                manager.disableSubtitles()
                menuExpanded.value = false
            }
            .background(
                color = if (isFocused.value) primaryColor.copy(alpha = 0.3f) else Color.Transparent,
                shape = RoundedCornerShape(8.dp)
            )
            .border(
                width = if (isFocused.value) 1.dp else 0.dp,
                color = if (isFocused.value) primaryColor else Color.Transparent,
                shape = RoundedCornerShape(8.dp)
            )
            .padding(12.dp)
            .onKeyEvent { event ->
                if (event.type == KeyEventType.KeyDown) {
                    // Only KeyDown of Enter or D-pad center returns true and is consumed. Other
                    // keys and all KeyUp events return false, so they propagate to other handlers.
                    when (event.key) {
                        Key.Enter, Key.DirectionCenter -> {
                            manager.disableSubtitles()
                            menuExpanded.value = false
                            true
                        }
                        else -> false
                    }
                } else false
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // "Off" is shown as selected when no subtitle track is active
        RadioButton(
            selected = tracks.value.none { it.isSelected },
            onClick = null,
            colors = RadioButtonDefaults.colors(
                selectedColor = primaryColor,
                unselectedColor = Color.White.copy(alpha = 0.6f)
            )
        )
        Spacer(modifier = Modifier.width(12.dp))
        Text(
            text = "Desactivado",
            color = Color.White,
            style = MaterialTheme.typography.bodyLarge
        )
    }
}
