/*
 * Draws a notification card's 18 dp close icon, choosing its tint from an expanded state shared
 * with the caller.
 */
package com.brivero.proplayer.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

class NotificationCardCloseIcon(
    private val expanded: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = "Eliminar",
            tint = if (expanded.value) Color.White else Color.White.copy(alpha = 0.4f),
            modifier = Modifier.size(18.dp)
        )
    }
}
