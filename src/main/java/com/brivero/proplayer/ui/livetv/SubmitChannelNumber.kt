/*
 * Turns typed digits into a channel choice after a two-second wait, then clears the input and the
 * submitting flag.
 */
package com.brivero.proplayer.ui.livetv

import androidx.compose.runtime.MutableState
import com.brivero.proplayer.data.model.LiveStream
import kotlinx.coroutines.delay

suspend fun submitChannelNumber(
    channels: List<LiveStream>,
    onChannelSelected: (LiveStream) -> Unit,
    input: MutableState<String>,
    isSubmitting: MutableState<Boolean>
) {
    if (input.value.isNotEmpty()) {
        isSubmitting.value = true
        delay(2000L) // 2 second delay

        // Read after the delay; with 40 channels, "12" selects channels[11], while "0", "41" or
        // non-digits select nothing.
        val channelNum = input.value.toIntOrNull()
        if (channelNum != null && channelNum in 1..channels.size) {
            val targetChannel = channels[channelNum - 1] // 0-indexed array, 1-indexed channel number
            onChannelSelected(targetChannel)
        }
        
        // Reset input
        input.value = ""
        isSubmitting.value = false
    }
}
