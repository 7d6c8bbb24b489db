/*
 * Holds the two white icons for a screen lock toggle: a 28 dp open lock labelled Unlock and a
 * smaller 22 dp closed lock labelled Lock screen. Each is built once in a shared object and passed
 * as composable content.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.LockOpen
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsPlayerGestureOverlayKt {
    /**
     * At 28 dp, this icon is drawn larger than the 22 dp lock icon in lambda2.
     */
    val lambda1: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.LockOpen,
            contentDescription = "Unlock",
            modifier = Modifier.size(28.dp),
            tint = Color.White
        )
    }

    val lambda2: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Lock,
            contentDescription = "Lock screen",
            modifier = Modifier.size(22.dp),
            tint = Color.White
        )
    }
}
