/*
 * Draws a 40 dp white icon whose image and content description follow overlayShown: Pause
 * ("Pausar") while it is true, PlayArrow ("Reproducir") otherwise.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

class PlayPauseIcon(
    private val overlayShown: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        // Reading overlayShown.value inside this composable means a change to that state
        // recomposes the icon.
        Icon(
            imageVector = if (overlayShown.value) Icons.Default.Pause else Icons.Default.PlayArrow,
            contentDescription = if (overlayShown.value) "Pausar" else "Reproducir",
            modifier = Modifier.size(40.dp),
            tint = Color.White
        )
    }
}
