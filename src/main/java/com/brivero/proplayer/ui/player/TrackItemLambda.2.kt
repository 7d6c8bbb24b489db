/*
 * Draws one selectable track row inside a lazy list. The class is itself a composable function
 * value that takes a LazyItemScope and an index, so it can be passed where item content is
 * expected. Each row keeps its own focus flag, which drives a tinted background and a 1 dp border.
 * Clicks and key events go to handlers built from the ExoPlayerManager, the track and
 * subtitleState.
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

class TrackItemLambda(
    private val tracks: List<ExoPlayerManager.Track>,
    private val manager: ExoPlayerManager,
    private val subtitleState: MutableState<Boolean>
) : @Composable (LazyItemScope.(Int) -> Unit) {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within tracks, otherwise this lookup throws.
        val track = tracks[index]
        // The flag is remembered per item slot, so each row tracks its own focus and the flag is
        // dropped when the item leaves composition.
        val isFocused = remember { mutableStateOf(false) }

        val backgroundColor = if (isFocused.value)
            primaryColor.copy(alpha = 0.3f)
        else
            Color.Transparent

        // Order matters here. onFocusChanged sits before focusable so it observes that node's
        // focus, and background and border come before padding so the highlight covers the 12 dp
        // inset. The click and key handlers are remembered with manager and track as keys, so they
        // are rebuilt when either one changes. When the row is unfocused, the border is 0 dp and
        // transparent.
        val modifier = Modifier
            .fillMaxWidth()
            .onFocusChanged(remember { FocusHighlightHandler(isFocused) })
            .focusable()
            .clickable(onClick = remember(manager, track) { TrackSelectClickHandler(manager, track, subtitleState) })
            .background(backgroundColor, RoundedCornerShape(8.dp))
            .border(
                1.dp.takeIf { isFocused.value } ?: 0.dp,
                primaryColor.takeIf { isFocused.value } ?: Color.Transparent,
                RoundedCornerShape(8.dp)
            )
            .padding(12.dp)
            .onKeyEvent(remember(manager, track) { TrackKeyHandler(manager, track, subtitleState) })

        Row(
            modifier = modifier,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With onClick set to null, the radio button has no click handling of its own, so
            // clicks and focus go to the row and the mark only mirrors track.selected.
            RadioButton(
                selected = track.selected,
                onClick = null,
                colors = RadioButtonDefaults.colors(
                    selectedColor = primaryColor,
                    unselectedColor = Color.White.copy(alpha = 0.6f)
                )
            )
            Spacer(modifier = Modifier.width(12.dp))

            // Título, si no el idioma, si no "Track N"
            val displayTitle = track.title ?: track.language ?: "Track ${track.trackId}"

            // For example, a null title with language "es" shows "es", and a track with both null
            // and trackId 4 shows "Track 4".
            Text(
                text = displayTitle,
                color = Color.White,
                style = MaterialTheme.typography.bodyLarge
            )
        }
    }
}
