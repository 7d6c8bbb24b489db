/*
 * Lays out a play button's content in a row: a black play icon, an 8 dp gap and a bold label. The
 * label reads the playback position state, so it updates when that state changes.
 */
package com.brivero.proplayer.ui.movies

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun RowScope.PlayButtonLabel(playbackPosition: MutableLongState) {
    // A null content description leaves the icon unlabelled for accessibility, so the text label
    // carries the meaning.
    Icon(
        Icons.Default.PlayArrow,
        contentDescription = null,
        tint = Color.Black,
    )
    Spacer(modifier = Modifier.width(8.dp))
    // Any saved position above zero shows "Continuar" (resume); zero or less shows "Reproducir"
    // (play).
    Text(
        text = if (playbackPosition.longValue > 0) "Continuar" else "Reproducir",
        color = Color.Black,
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold,
    )
}
