/*
 * Lays out the audio dialog body: a fixed heading, a lazy list capped in height whose items come
 * from PlayerScreenLambda, and a full-width close button. The same dialogOpen state goes to the
 * list builder, to the button's click action and to its key handler, so all of them work on one
 * open flag. Button focus is kept in a local flag that switches the button's container colour.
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
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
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
import com.brivero.proplayer.ui.epg.UiStateAction
import com.brivero.proplayer.ui.movies.FocusChangeHandler
import com.brivero.proplayer.ui.theme.primaryColor

// Card content of the audio track selection dialog: title, track list and close button.
class TrackSelectionDialogContent(
    private val tracks: MutableState<List<ExoPlayerManager.Track>>,
    private val dialogOpen: MutableState<Boolean>,
    private val manager: ExoPlayerManager
) : @Composable ColumnScope.() -> Unit {

    @Composable
    override fun invoke(columnScope: ColumnScope) {
        // A nested Column adds 24 dp of padding and centres every child horizontally.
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
            Spacer(modifier = Modifier.height(16.dp))

            // heightIn caps the list at 300 dp, so a long list of tracks scrolls instead of
            // pushing the close button off the card. The content builder is remembered with
            // manager as its only key.
            LazyColumn(
                modifier = Modifier.heightIn(max = 300.dp),
                content = remember(manager) { PlayerScreenLambda(tracks, dialogOpen, manager) }
            )

            Spacer(modifier = Modifier.height(24.dp))
            // The flag starts false, so the button first draws with the faint white container
            // until focus reaches it.
            val isFocused = remember { mutableStateOf(false) }
            // Both handlers are remembered without keys, so they keep the isFocused and dialogOpen
            // objects from the first composition.
            val focusChangeHandler = remember { FocusChangeHandler(15, isFocused) }
            val keyHandler = remember { DialogKeyLambda(dialogOpen) }

            // When focused the button fills with the primary colour; otherwise it shows white at
            // 10% alpha. The text stays white either way, and closeLabelLambda supplies the label.
            Button(
                onClick = remember { UiStateAction(27, dialogOpen) },
                modifier = Modifier
                    .fillMaxWidth()
                    .onFocusChanged(focusChangeHandler)
                    .focusable()
                    .onKeyEvent(keyHandler),
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = if (isFocused.value) primaryColor else Color.White.copy(
                        alpha = 0.1f
                    ),
                    contentColor = Color.White
                ),
                content = closeLabelLambda
            )
        }
    }
}
