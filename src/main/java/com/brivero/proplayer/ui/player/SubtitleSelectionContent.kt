/*
 * Renders a subtitle selection panel with a bold title, a track list capped at 300 dp high, and a
 * full-width close button. The list reads the shared tracks state, and each entry is drawn by a
 * SubtitleTrackItem that gets the same manager and dialogOpen state. The track rows and the close
 * button therefore all act on one open flag that the caller owns. Closing works by writing false
 * into that flag.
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
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.brivero.proplayer.ui.theme.primaryColor

/**
 * Componente principal del diálogo de selección de subtítulos.
 */
@Composable
internal fun ColumnScope.SubtitleSelectionContent(
    manager: IjkPlayerManager,
    dialogOpen: MutableState<Boolean>,
    tracks: MutableState<List<IjkPlayerManager.Track>>
) {
    Column(
        modifier = Modifier.padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = "Seleccionar Subtítulos",
            color = Color.White,
            style = MaterialTheme.typography.titleLarge,
            fontWeight = FontWeight.Bold
        )

        Spacer(Modifier.height(16.dp))

        // Lista de pistas
        LazyColumn(
            modifier = Modifier.heightIn(max = 300.dp)
        ) {
            // Creates one lazy item per track, and reading tracks.value here means that assigning
            // a new list to the state rebuilds the items. Each item builds a SubtitleTrackItem
            // from the full list, manager and dialogOpen, then calls invoke with its own index.
            // For example, three tracks give indices 0, 1 and 2.
            items(tracks.value.size) { index ->
                with(SubtitleTrackItem(tracks.value, manager, dialogOpen)) { invoke(index) }
            }
        }

        Spacer(Modifier.height(24.dp))

        // Botón de Cerrar
        val closeFocused = remember { mutableStateOf(false) }
        // LiveTvFocusChangeListener updates closeFocused, which switches the container color from
        // 10% white to primaryColor while the button is focused. A click sets dialogOpen to false.
        // Key events go to FlagDismissKeyHandler, which holds the same flag, so both routes change
        // the state the caller observes.
        Button(
                onClick = { dialogOpen.value = false },
                modifier = Modifier
                        .fillMaxWidth()
                        .onFocusChanged(LiveTvFocusChangeListener(closeFocused))
                        .focusable()
                        .onKeyEvent(FlagDismissKeyHandler(dialogOpen)),
                shape = RoundedCornerShape(8.dp),
                colors =
                        ButtonDefaults.buttonColors(
                                containerColor =
                                        if (closeFocused.value) primaryColor else Color.White.copy(alpha = 0.1f),
                                contentColor = Color.White
                        )
        ) {
                Text(text = "Cerrar")
        }
    }
}
