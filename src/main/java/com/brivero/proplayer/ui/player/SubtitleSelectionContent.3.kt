/*
 * Renders a subtitle picker as a composable lambda object: a bold white title, a list capped at
 * 300dp whose items come from PlayerScreenLambda, and a full-width close button. The same
 * subtitleState instance goes to the list builder and to the close button's click and key
 * handlers, so they all act on one shared flag. The ColumnScope passed to invoke is not used,
 * because the content lays out its own padded Column.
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
import com.brivero.proplayer.ui.epg.UiStateAction
import com.brivero.proplayer.ui.movies.FocusChangeHandler
import com.brivero.proplayer.ui.theme.primaryColor

/**
 * It is built with the dialog flag, the track list state and the manager, and it is meant to be
 * passed wherever a ColumnScope content lambda is expected.
 */
class SubtitleSelectionContent(
    private val subtitleState: MutableState<Boolean>,
    private val tracks: MutableState<List<ExoPlayerManager.Track>>,
    private val manager: ExoPlayerManager
) : @Composable (ColumnScope.() -> Unit) {

    @Composable
    override fun invoke(scope: ColumnScope) {
        Column(
            modifier = Modifier.padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "Seleccionar Subtítulos",
                color = Color.White,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleLarge
            )
            Spacer(modifier = Modifier.height(16.dp))
            // The list content is remembered with manager as its only key. A new subtitleState or
            // tracks object alone therefore keeps the earlier PlayerScreenLambda and the states it
            // captured.
            LazyColumn(
                modifier = Modifier.heightIn(max = 300.dp), // Limita la altura a 300dp
                content = remember(manager) {
                    PlayerScreenLambda(
                        manager = manager,
                        subtitleState = subtitleState,
                        tracks = tracks,
                        0
                    )
                }
            )
            Spacer(modifier = Modifier.height(24.dp))
            // Local focus flag for the close button, kept per composition position. The button's
            // container color reads it, switching between primaryColor and a faint white.
            val closeButtonFocused = remember { mutableStateOf(false) }
            // The click, focus and key handler objects are remembered without keys. They are
            // created once and keep the subtitleState and closeButtonFocused instances from the
            // first composition.
            Button(
                onClick = remember { UiStateAction(28, subtitleState) },
                modifier = Modifier
                    .fillMaxWidth()
                    .onFocusChanged(remember { FocusChangeHandler(16, closeButtonFocused) })
                    .focusable()
                    .onKeyEvent(remember { SubtitleKeyHandler(subtitleState) }),
                colors = ButtonDefaults.buttonColors(
                    containerColor = if (closeButtonFocused.value) primaryColor else Color.White.copy(alpha = 0.1f),
                    contentColor = Color.White
                ),
                shape = RoundedCornerShape(8.dp)
            ) {
                Text("Cerrar")
            }
        }
    }
}
