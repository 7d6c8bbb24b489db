/*
 * Provides ready-made composable lambdas for a login screen: two bold Spanish field labels and a
 * "device blocked" card. Both labels and the card are created once at top level and can be passed
 * wherever a slot takes a composable. The card is built in two layers: blockedCardLambda draws the
 * Card shell, and cardContentLambda fills it with an icon, a title and a message.
 */
package com.brivero.proplayer.ui.login

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Block
import androidx.compose.material.icons.filled.Download
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brivero.proplayer.ui.theme.accentColor
import com.brivero.proplayer.ui.theme.lightGrayColor
import com.brivero.proplayer.ui.theme.scrimColor

/**
 * The numeric key identifies this lambda's composition group, and tracked = false means no
 * recompose scopes are recorded for it.
 */
val usuarioLabelLambda = composableLambdaInstance(
    key = -1250563765,
    tracked = false
) @Composable {
    // Black at 0.8 alpha makes the label slightly softer than pure black.
    Text(
        text = "USUARIO",
        color = Color.Black.copy(alpha = 0.8f),
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold
    )
}

/**
 * Same label setup as the user label, with its own key so the two groups stay distinct.
 */
val contrasenaLabelLambda = composableLambdaInstance(
    key = -950996734,
    tracked = false
) @Composable {
    Text(
        text = "CONTRASEÑA",
        color = Color.Black.copy(alpha = 0.8f),
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold
    )
}

// A plain composable lambda: wrapped in composableLambdaInstance it fails when the Button calls it.
val downloadButtonLambda: @Composable RowScope.() -> Unit = {
    Icon(
        imageVector = Icons.Default.Download,
        null,
        Modifier.size(20.dp)
    )
    Spacer(modifier = Modifier.width(8.dp))
    Text(text = "Descargar Actualización")
}

// A plain composable lambda: wrapped in composableLambdaInstance it fails when the Button calls it.
val laterButtonLambda: @Composable RowScope.() -> Unit = {
    Text(text = "Más tarde", color = lightGrayColor)
}

// A plain composable lambda: wrapped in composableLambdaInstance it fails when the Card calls it.
val cardContentLambda: @Composable ColumnScope.() -> Unit = {
    Column(
        modifier = Modifier.padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A null content description leaves the icon out of accessibility output, so the title
        // below carries the meaning.
        Icon(
            imageVector = Icons.Default.Block,
            null,
            Modifier.size(64.dp),
            accentColor
        )
        // Spacing runs from the 64dp icon to 16dp, then to 8dp, so the title sits closer to its
        // message than to the icon.
        Spacer(modifier = Modifier.height(16.dp))
        // The explicit color and fontWeight override the matching values in titleLarge.
        Text(
            text = "Dispositivo Bloqueado",
            color = accentColor,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleLarge
        )
        Spacer(modifier = Modifier.height(8.dp))
        // The \n forces the message onto two centred lines.
        Text(
            text = "Este dispositivo ha sido bloqueado.\nContacte al administrador para más información.",
            color = lightGrayColor,
            textAlign = TextAlign.Companion.Center,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

val blockedCardLambda = composableLambdaInstance(
    key = 2114838274,
    tracked = false
) @Composable {
    // Width comes before padding, so the 16dp is taken inside the 400dp slot, leaving a 400 - 2 ×
    // 16 = 368dp wide card.
    Card(
        modifier = Modifier
            .width(400.dp)
            .padding(16.dp),
        shape = RoundedCornerShape(24.dp),
        colors = CardDefaults.cardColors(
            containerColor = scrimColor
        ),
        content = cardContentLambda
    )
}
