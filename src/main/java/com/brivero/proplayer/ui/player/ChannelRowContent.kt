/*
 * Draws one row of a channel list: a numbered badge, the channel name, and, for the playing row, a
 * status label and a play icon. isPlaying sets the badge colour, text colour, bold name, label and
 * icon. isBuffering only makes the name bold. It is read through .value inside the composable, so
 * the row redraws when that state changes.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.brivero.proplayer.data.player.ChannelInfo
import com.brivero.proplayer.ui.theme.dimScrimColor as DimScrim
import com.brivero.proplayer.ui.theme.lightGrayColor as LightGray
import com.brivero.proplayer.ui.theme.Red as PrimaryRed
import com.brivero.proplayer.ui.theme.warmColor as WarmOrange

/**
 * index is zero-based and is shown one higher. isBuffering arrives as state rather than a plain
 * Boolean so that reading it here subscribes the row to its changes.
 */
@Composable
fun ChannelRowContent(isPlaying: Boolean, index: Int, channel: ChannelInfo, isBuffering: MutableState<Boolean>) {
    Row(modifier = Modifier.padding(12.dp), horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
        // A 40dp square with 8dp rounded corners: red when playing, dim scrim otherwise.
        Box(
            modifier = Modifier
                .size(40.dp)
                .background(if (isPlaying) PrimaryRed else DimScrim, RoundedCornerShape(8.dp)),
            contentAlignment = Alignment.Center
        ) {
            // Shows index + 1, so index 0 reads "1". The text is white on the red badge and light
            // gray on the dim one.
            Text((index + 1).toString(), color = if (isPlaying) Color.Companion.White else LightGray, fontWeight = FontWeight.Companion.Bold, style = MaterialTheme.typography.bodyMedium)
        }
        // weight(1f) gives the column all width left after the badge and icon, so a long name is
        // cut with an ellipsis instead of pushing the icon out.
        Column(modifier = Modifier.weight(1f)) {
            // Bold when playing or buffering. A buffering row that is not playing gets the bold
            // name but no badge colour, label or icon.
            Text(text = channel.name, fontWeight = if (isPlaying || isBuffering.value) FontWeight.Companion.Bold else FontWeight.Companion.Normal, overflow = TextOverflow.Ellipsis, maxLines = 1, style = MaterialTheme.typography.bodyMedium)
            if (isPlaying) {
                Text("🔴 Viendo ahora", color = WarmOrange, style = MaterialTheme.typography.labelSmall)
            }
        }
        // With no icon on rows that are not playing, the weighted column takes that space too.
        if (isPlaying) {
            Icon(imageVector = Icons.Default.PlayCircle, contentDescription = "Reproduciendo", modifier = Modifier.size(24.dp), tint = PrimaryRed)
        }
    }
}
