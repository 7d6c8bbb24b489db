package com.brivero.proplayer.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Chat
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The RowScope receiver matches the content slot of Material3 buttons, so these values can be
 * passed directly as a button's content.
 */
val entendidoLambda: @Composable RowScope.() -> Unit = {
    Text("Entendido", modifier = Modifier.padding(vertical = 4.dp))
}

/**
 * The icon has no contentDescription because the "Contactar" text next to it already names the
 * action.
 */
val contactarLambda: @Composable RowScope.() -> Unit = {
    Icon(Icons.Default.Chat, contentDescription = null, modifier = Modifier.size(18.dp))
    Spacer(Modifier.width(8.dp))
    Text("Contactar", modifier = Modifier.padding(vertical = 4.dp))
}

val cancelarLambda: @Composable RowScope.() -> Unit = {
    Text("Cancelar")
}
