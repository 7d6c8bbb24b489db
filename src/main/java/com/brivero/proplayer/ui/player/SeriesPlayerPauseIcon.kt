/*
 * Draws the play/pause button face as a 40 dp white icon chosen from pause: Pause with the
 * description "Pausar" when true, and PlayArrow with "Reproducir" when false.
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

internal class SeriesPlayerPauseIcon(private val pause: MutableState<Boolean>) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Reading pause.value here makes the icon recompose whenever that state changes.
        Icon(
            if (pause.value) Icons.Default.Pause else Icons.Default.PlayArrow,
            if (pause.value) "Pausar" else "Reproducir",
            Modifier.size(40.dp),
            Color.White
        )
    }
}
