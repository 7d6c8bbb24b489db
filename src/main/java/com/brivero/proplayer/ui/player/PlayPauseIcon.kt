/*
 * Shows a 40 dp white icon that switches between pause and play according to a shared playing
 * flag.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun PlayPauseIcon(
    isPlaying: MutableState<Boolean>
) {
    // Pause appears while isPlaying is true and PlayArrow while it is false. The content
    // description switches along with the icon.
    Icon(
        imageVector = if (isPlaying.value) Icons.Default.Pause else Icons.Default.PlayArrow,
        contentDescription = if (isPlaying.value) "Pausar" else "Reproducir",
        modifier = Modifier.size(40.dp),
        tint = Color.White
    )
}
