/*
 * Renders the current resize mode's label as small white text with 4 dp horizontal and 2 dp
 * vertical padding.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

class ResizeModeLabel(
    private val resizeMode: MutableState<ScreenResizeMode>
) {
    @Composable
    operator fun invoke() {
        // resizeMode.value is read here, so a write to the same state, like the one
        // ResizeModeKeyHandler makes, recomposes the label.
        Text(
            text = resizeMode.value.label,
            modifier = Modifier.padding(horizontal = 4.dp, vertical = 2.dp),
            color = Color.White,
            style = MaterialTheme.typography.labelSmall
        )
    }
}
