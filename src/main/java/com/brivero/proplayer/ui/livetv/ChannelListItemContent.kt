/*
 * Renders one row of a D-pad driven channel list for the given index, highlighting the row that is
 * focused and the one that is playing. The class holds the channel list, the currently playing
 * stream, a shared FocusRequester and a selection callback. Invoke reads the row's stream, works
 * out selection by stream id, and tracks focus in state remembered for that row. Pressing Enter,
 * numpad Enter or D-pad center on a focused row, or clicking it, passes that row's stream to
 * onStreamSelected. Only the selected row attaches the FocusRequester, so a caller that requests
 * focus lands on the playing channel.
 */
package com.brivero.proplayer.ui.livetv

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.brivero.proplayer.data.model.LiveStream
import com.brivero.proplayer.ui.theme.lightGrayColor
import com.brivero.proplayer.ui.theme.primaryColor

/**
 * Contenido de cada canal de la lista, con navegación D-pad
 * Con soporte para focus y highlight
 */
class ChannelListItemContent(
    private val channels: List<LiveStream>,
    private val selectedStream: LiveStream,
    private val focusRequester: FocusRequester,
    private val onStreamSelected: (LiveStream) -> Unit
) {
    /**
     * Must run inside a lazy list item, since it takes a LazyItemScope receiver.
     */
    @Composable
    fun LazyItemScope.invoke(index: Int) {
        // Index must lie in 0 until channels.size, otherwise the lookup throws
        // IndexOutOfBoundsException.
        val stream = channels[index]
        // Selection compares streamId rather than object identity, so a different LiveStream
        // instance with the same id still counts as the playing channel.
        val isSelected = stream.streamId == selectedStream.streamId
        
        // Focus tracking
        var isFocused by remember { mutableStateOf(false) }
        
        // Modifier order matters here: background and border come before padding so the highlight
        // covers the whole row, and focusRequester and onFocusChanged come before focusable so
        // they act on that focus target.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    when {
                        // Focus takes priority over selection: a focused row gets alpha 0.3 even
                        // when it is also the playing one, and an unfocused playing row gets 0.15.
                        isFocused -> primaryColor.copy(alpha = 0.3f)
                        isSelected -> primaryColor.copy(alpha = 0.15f)
                        else -> Color.Transparent
                    }
                )
                .border(
                    width = if (isFocused) 2.dp else 0.dp,
                    color = if (isFocused) primaryColor else Color.Transparent
                )
                .then(
                    if (isSelected) Modifier.focusRequester(focusRequester) else Modifier
                )
                .onFocusChanged { isFocused = it.isFocused }
                .focusable()
                // Enter / D-pad CENTER selecciona el canal
                .onKeyEvent { keyEvent ->
                    if (keyEvent.type == KeyEventType.KeyDown &&
                        (keyEvent.key == Key.Enter || keyEvent.key == Key.NumPadEnter || keyEvent.key == Key.DirectionCenter)) {
                        // The same callback is reached from the click handler below, so touch or
                        // mouse and D-pad both select the channel.
                        onStreamSelected(stream)
                        // Returning true consumes the key-down so outer handlers do not act on it;
                        // key-up events and other keys return false and keep propagating.
                        true
                    } else false
                }
                .clickable { onStreamSelected(stream) }
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Número de canal
            Text(
                text = "${index + 1}",
                color = if (isSelected) primaryColor else lightGrayColor,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.width(40.dp),
                style = MaterialTheme.typography.bodyMedium
            )

            // Logo del canal
            if (!stream.streamIcon.isNullOrEmpty()) {
                // The logo is decoded at 48x48 pixels but drawn at 32dp with rounded corners, and
                // is skipped entirely when the icon is null or empty.
                coil.compose.AsyncImage(
                    model = coil.request.ImageRequest.Builder(LocalContext.current)
                        .data(stream.streamIcon)
                        .crossfade(true)
                        .size(48, 48)
                        .build(),
                    contentDescription = null,
                    modifier = Modifier
                        .size(32.dp)
                        .clip(RoundedCornerShape(4.dp))
                )
                // The spacer sits inside the if, so rows without a logo put the name right after
                // the 40dp number column.
                Spacer(modifier = Modifier.width(12.dp))
            }

            // Nombre del canal
            Text(
                text = stream.name,
                color = if (isSelected) primaryColor else Color.White,
                fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
                modifier = Modifier.weight(1f),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodyMedium
            )

            // The play icon appears only on the row whose streamId matches the selected stream.
            if (isSelected) {
                Icon(
                    imageVector = Icons.Default.PlayArrow,
                    contentDescription = "Reproduciendo",
                    tint = primaryColor,
                    modifier = Modifier.size(20.dp)
                )
            }
        }
    }
}
