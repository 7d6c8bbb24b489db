/*
 * Draws one row of a lazy track list, chosen by index. The row keeps its own focus flag and passes
 * it to TrackFocusLambda as the focus-change callback; that flag then sets the background, border
 * and colours. Clicks go to TrackSelectLambda and key events to TrackKeyLambda. Both are built
 * from the manager, the row's track and the shared dialog-open state.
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
import com.brivero.proplayer.ui.theme.primaryColor

// One selectable row of the audio track list.
class TrackItemLambda(
    private val tracks: List<ExoPlayerManager.Track>,
    private val manager: ExoPlayerManager,
    private val dialogOpen: MutableState<Boolean>
) : @Composable LazyItemScope.(Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index comes from the lazy list and must lie within tracks, or this lookup throws
        // IndexOutOfBoundsException.
        val track = tracks[index]
        // The focus flag is remembered per row and starts false, so no highlight is drawn until
        // focus first arrives.
        val isFocused = remember { mutableStateOf(false) }
        val focusChangeHandler = remember { TrackFocusLambda(isFocused) }
        // The handler is keyed on manager and track, so it is rebuilt when this list position
        // comes to show a different track.
        val clickHandler = remember(manager, track) { TrackSelectLambda(manager, track, dialogOpen) }
        val keyHandler = remember(manager, track) { TrackKeyLambda(manager, track, dialogOpen) }

        // A focused row gets a primary tint at 30% alpha and a 1 dp primary border; an unfocused
        // row draws a transparent 0 dp border.
        val bgColor = if (isFocused.value) primaryColor.copy(alpha = 0.3f) else Color.Transparent
        val borderWidth = if (isFocused.value) 1f else 0f
        val borderColor = if (isFocused.value) primaryColor else Color.Transparent

        val modifier = Modifier
            .fillMaxWidth()
            .onFocusChanged(focusChangeHandler)
            .focusable()
            .clickable(onClick = clickHandler)

        // Background and border share the same 8 dp rounded shape. Padding comes after both, so
        // the 12 dp inset lies inside the tinted, bordered area.
        val flattenedModifier = modifier
            .background(bgColor, RoundedCornerShape(8.dp))
            .border(borderWidth.dp, borderColor, RoundedCornerShape(8.dp))
            .padding(12.dp)
            .onKeyEvent(keyHandler)

        // Prefer the track title, then its language, then a numbered fallback
        val label = track.title ?: track.language ?: "Track ${track.trackId}"

        Row(
            modifier = flattenedModifier,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With onClick set to null the radio button has no click handling of its own, so taps
            // reach the row's clickable; it only shows track.selected.
            RadioButton(
                selected = track.selected,
                onClick = null,
                colors = RadioButtonDefaults.colors(
                    selectedColor = primaryColor,
                    unselectedColor = Color.White.copy(alpha = 0.6f)
                )

            )
            Spacer(modifier = Modifier.width(12.dp))
            // Label example: a track with no title but a language shows the language. A track with
            // neither and trackId 2 shows "Track 2".
            Text(
                text = label,
                color = Color.White,
                style = MaterialTheme.typography.bodyLarge
            )
        }
    }
}
