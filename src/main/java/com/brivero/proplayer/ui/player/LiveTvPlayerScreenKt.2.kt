package com.brivero.proplayer.ui.player

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.brivero.proplayer.data.security.SecureLogger

// Shows the current download speed as a four-bar signal meter plus a text label.
@Composable
fun NetworkSpeedIndicator(
    speedKbps: Long,
    isBuffering: Boolean,
    modifier: Modifier = Modifier
) {
    // Buffering overrides the measured speed, so the meter shows red and one bar even when the
    // speed is high.
    val speedColor = when {
        isBuffering -> Color(0xFFE53935)
        speedKbps < 200 -> Color(0xFFE53935)
        speedKbps < 500 -> Color(0xFFFF9800)
        speedKbps < 1000 -> Color(0xFFFFEB3B)
        else -> Color(0xFF4CAF50)
    }

    // These thresholds (200, 500, 1000) must stay equal to the color thresholds above, or bar
    // count and color will disagree.
    val bars = when {
        isBuffering -> 1
        speedKbps < 200 -> 1
        speedKbps < 500 -> 2
        speedKbps < 1000 -> 3
        else -> 4
    }

    val speedText = when {
        // Zero or negative speed shows "--". Buffering does not change the label.
        speedKbps < 1 -> "-- KB/s"
        // For example, 1500 becomes "1.5 MB/s". Values from 1 to 999 are shown in KB/s.
        speedKbps >= 1000 -> String.format("%.1f MB/s", speedKbps / 1000.0)
        else -> "$speedKbps KB/s"
    }

    Row(
        modifier = modifier
            .clip(RoundedCornerShape(8.dp))
            .background(Color.Black.copy(alpha = 0.7f))
            .padding(horizontal = 10.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(2.dp), verticalAlignment = Alignment.Bottom) {
            // Bars up to the current level take the speed color, the rest stay dimmed.
            listOf(6.dp, 10.dp, 14.dp, 18.dp).forEachIndexed { index, height ->
                Box(
                    modifier = Modifier
                        .width(4.dp)
                        .height(height)
                        .clip(RoundedCornerShape(1.dp))
                        .background(if (index < bars) speedColor else Color.White.copy(alpha = 0.3f))
                )
            }
        }
        // The fixed width keeps the row from resizing as the label changes length.
        Text(
            text = speedText,
            style = MaterialTheme.typography.labelMedium,
            color = speedColor,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.width(72.dp),
            maxLines = 1
        )
    }
}

// Switches playback to another channel and resets the retry and transition state.
fun changeChannel(
    playerManager: ExoPlayerManager,
    onChannelChange: ((String, String, Int, String) -> Unit)?,
    currentStreamUrl: String,
    streamUrlState: MutableState<String>,
    channelName: MutableState<String>,
    streamId: MutableIntState,
    isLoading: MutableState<Boolean>,
    lastSwitchTime: MutableLongState,
    isRetrying: MutableState<Boolean>,
    isChannelTransitioning: MutableState<Boolean>,
    isFullscreen: MutableState<Boolean>,
    retryCount: MutableIntState,
    lastUpdateTime: MutableLongState,
    newUrl: String,
    newTitle: String,
    newStreamId: Int
) {
    SecureLogger.debug("PlayerScreen", ">>> changeChannel() CALLED: newUrl='$newUrl', newTitle='$newTitle', newStreamId=$newStreamId")

    streamUrlState.value = newUrl
    channelName.value = newTitle
    streamId.intValue = newStreamId
    isLoading.value = true
    lastSwitchTime.longValue = System.currentTimeMillis()

    isRetrying.value = true
    isChannelTransitioning.value = true
    isFullscreen.value = false
    // Switching channels starts the retry count again at zero, while retryStream only increments
    // it.
    retryCount.intValue = 0
    lastUpdateTime.longValue = System.currentTimeMillis()

    // The reconnect state is reset before playUrl, so the new stream starts without the previous
    // stream's reconnect state.
    playerManager.resetReconnectState()
    SecureLogger.debug("PlayerScreen", ">>> Playing new URL: $newUrl, isChannelTransitioning=true")
    playerManager.playUrl(newUrl)

    // The fourth argument is the URL that was playing before the switch. The callback runs after
    // playback of the new URL has been requested.
    onChannelChange?.invoke(newUrl, newTitle, newStreamId, currentStreamUrl)
    SecureLogger.debug("PlayerScreen", ">>> changeChannel() COMPLETED")
}

// Counts a new retry attempt and forces the player to reconnect to the current stream.
fun retryStream(
    retryCount: MutableIntState,
    lastUpdateTime: MutableLongState,
    isFullscreen: MutableState<Boolean>,
    channelName: MutableState<String>,
    isPlaying: MutableState<Boolean>,
    isRetrying: MutableState<Boolean>,
    isChannelTransitioning: MutableState<Boolean>,
    streamUrl: MutableState<String>,
    playerManager: ExoPlayerManager
) {
    isFullscreen.value = false
    // A retry clears the channel name but keeps the stream URL, which is reused below.
    channelName.value = ""
    isPlaying.value = false

    isRetrying.value = true
    isChannelTransitioning.value = true
    lastUpdateTime.longValue = System.currentTimeMillis()
    // Each call adds one, with no upper limit here.
    retryCount.intValue = retryCount.intValue + 1
    playerManager.forceReconnect(streamUrl.value)
}
