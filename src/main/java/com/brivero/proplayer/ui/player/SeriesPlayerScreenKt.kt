/*
 * Holds the series player screen's fixed composable lambdas, matching the movie screen's set. They
 * are 28 dp white icons for 10 second rewind and forward, plus the row contents for the exit and
 * retry buttons and two close buttons. As object values, each is created once and reused across
 * recompositions, and none takes parameters.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Forward10
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Replay10
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsSeriesPlayerScreenKt {
    val lambda1: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Replay10,
            contentDescription = "Retroceder 10s",
            modifier = Modifier.size(28.dp),
            tint = Color.White
        )
    }

    val lambda2: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Forward10,
            contentDescription = "Adelantar 10s",
            modifier = Modifier.size(28.dp),
            tint = Color.White
        )
    }

    val lambda3: @Composable RowScope.() -> Unit = {
        Text("Salir")
    }

    /**
     * The icon's content description is null because the Reintentar text beside it already names
     * the button for accessibility. The 8 dp spacer separates the 18 dp icon from that text.
     */
    val lambda4: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Default.Refresh,
            contentDescription = null,
            modifier = Modifier.size(18.dp)
        )
        Spacer(Modifier.width(8.dp))
        Text("Reintentar")
    }

    val lambda5: @Composable RowScope.() -> Unit = {
        Text("Cerrar", fontWeight = FontWeight.Bold)
    }

    /**
     * Identical to lambda5 but kept as its own value, so either can change without affecting the
     * other.
     */
    val lambda6: @Composable RowScope.() -> Unit = {
        Text("Cerrar", fontWeight = FontWeight.Bold)
    }
}
