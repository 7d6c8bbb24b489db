/*
 * Renders a row of three equal-width, focusable action buttons for a watch history item on a
 * movies rail. Each button keeps its own focus flag in local state, and that flag switches the
 * width and color values passed to a_2.e and the button's container color. Click handlers are
 * action objects built with remember and passed as method references to invoke, so recompositions
 * reuse them until their keys change. The third button asks for focus once, when the row is first
 * composed.
 */
package com.brivero.proplayer.ui.movies

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.google.android.exoplayer2.source.ads.a_2
import com.brivero.proplayer.data.local.WatchHistoryItem
import com.brivero.proplayer.data.model.Movie
import com.brivero.proplayer.ui.components.PlayerActionLambda
import com.brivero.proplayer.ui.theme.primaryColor
import com.brivero.proplayer.ui.theme.warmColor

/**
 * rowHeight fixes every button's height, and icons are 24 dp times scale, so a scale of 1.25 gives
 * 30 dp icons.
 */
@Composable
internal fun ColumnScope.MoviesRailsCardContent(
    rowHeight: Dp,
    viewModel: MoviesViewModel,
    context: Context,
    item: WatchHistoryItem,
    isPanelOpen: MutableState<Boolean>,
    selectedMovie: MutableState<Movie?>,
    moviesByCategory: SnapshotStateMap<String, List<Movie>>,
    scale: Float
) {
    // Row of three action buttons
    val cornerRadius: Float = 8f
    // The 8f corner radius is reused as dp for each button's shape and content padding, so
    // changing it changes both.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The state object is kept next to the delegate because DeleteIconContent receives the
        // state itself rather than the current Boolean.
        val trailerFocusedState = remember { mutableStateOf(false) }
        var trailerFocused by trailerFocusedState
        Button(
            onClick = (remember(viewModel) {
                // Keyed only on viewModel, so the same PlayerActionLambda is kept across
                // recompositions until the view model changes.
                PlayerActionLambda(isPanelOpen, selectedMovie, viewModel, moviesByCategory)
            })::invoke,
            modifier = a_2.e(
                cornerRadius,
                Modifier.weight(1f)
                    .height(rowHeight)
                    .onFocusChanged {
                        // Writing the flag recomposes this button: a_2.e gets 2 dp and warmColor
                        // instead of 0 dp and transparent, and the container becomes warmColor at
                        // 30% alpha.
                        trailerFocused = it.isFocused
                    },
                (if (trailerFocused) 2.dp else 0.dp).value,
                (if (trailerFocused) warmColor else Color.Transparent).value
            ),
            shape = RoundedCornerShape(cornerRadius.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = if (trailerFocused) warmColor.copy(alpha = 0.3f) else Color.DarkGray.copy(alpha = 0.6f)
            ),
            contentPadding = PaddingValues(cornerRadius.dp)
        ) {
            DeleteIconContent(iconSize = (24 * scale).dp, highlighted = trailerFocusedState)
        }

        var detailsFocused by remember { mutableStateOf(false) }
        Button(
            onClick = (remember(viewModel, context) {
                // Rebuilt when viewModel or context changes; this MoviePlaybackAction constructor
                // takes the category map rather than the history item.
                MoviePlaybackAction(isPanelOpen, selectedMovie, viewModel, moviesByCategory, context)
            })::invoke,
            modifier = a_2.e(
                cornerRadius,
                Modifier.weight(1f)
                    .height(rowHeight)
                    .onFocusChanged {
                        // Focus makes the container fully opaque dark gray and passes 2 dp with
                        // white to a_2.e instead of 0 dp and transparent.
                        detailsFocused = it.isFocused
                    },
                (if (detailsFocused) 2.dp else 0.dp).value,
                (if (detailsFocused) Color.White else Color.Transparent).value
            ),
            shape = RoundedCornerShape(cornerRadius.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = if (detailsFocused) Color.DarkGray else Color.DarkGray.copy(alpha = 0.6f)
            ),
            contentPadding = PaddingValues(cornerRadius.dp)
        ) {
            RefreshIconContent(iconSize = (24 * scale).dp)
        }

        var playFocused by remember { mutableStateOf(false) }
        val focusRequester1 = remember { FocusRequester() }
        Button(
            onClick = (remember(item, viewModel, context) {
                // Keyed on item as well, so a different history item builds a new action rather
                // than reusing one that holds the old item.
                MoviePlaybackAction(isPanelOpen, selectedMovie, item, viewModel, context)
            })::invoke,
            modifier = a_2.e(
                cornerRadius,
                Modifier.weight(1f)
                    .height(rowHeight)
                    .focusRequester(focusRequester1)
                    .onFocusChanged {
                        // Focus raises the primary container color from 85% to full alpha.
                        playFocused = it.isFocused
                    },
                (if (playFocused) 2.dp else 0.dp).value,
                (if (playFocused) Color.White else Color.Transparent).value
            ),
            shape = RoundedCornerShape(cornerRadius.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = if (playFocused) primaryColor else primaryColor.copy(alpha = 0.85f)
            ),
            contentPadding = PaddingValues(cornerRadius.dp)
        ) {
            ContinueIconContent(iconSize = (24 * scale).dp)
        }
        // The Unit key runs this once when the row enters composition, not on recomposition, so
        // focus lands on the third button only at first.
        LaunchedEffect(Unit) {
            focusRequester1.requestFocus()
        }
    }
}
