/*
 * Renders one key of a PIN keypad grid as a rounded dark tile whose label is a backspace icon, a
 * check icon or the key text. Pressing it runs a PinKeyLambda built from the key, the expected
 * pin, the success callback and two mutable states for the typed input and a message. Every key
 * receives the same two state objects from this class, so the keys of one grid share the input and
 * message held by the caller.
 */
package com.brivero.proplayer.ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Backspace
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class ProfilePinKeyLambda(
    private val keys: List<String>,
    private val pin: String,
    private val onSuccess: () -> Unit,
    private val pinInputState: MutableState<String>,
    private val messageState: MutableState<String?>
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        val key = keys[index]
        Box(
            modifier = Modifier
                .aspectRatio(1.5f)
                .clip(RoundedCornerShape(8.dp))
                .background(Color(0xFF333333))
                .clickable(
                    onClick = remember(key, pin, onSuccess) {
                        // Only key, pin and onSuccess are remember keys; the handler keeps the two
                        // state objects it was first created with.
                        PinKeyLambda(
                            key,
                            pin,
                            onSuccess,
                            pinInputState,
                            messageState
                        )
                    }
                ),
            contentAlignment = Alignment.Center
        ) {
            // Keys DEL and OK are shown as icons without a content description; any other string
            // is drawn as its text.
            when (key) {
                "DEL" -> Icon(Icons.AutoMirrored.Filled.Backspace, contentDescription = null, tint = Color.White)
                "OK" -> Icon(Icons.Default.Check, contentDescription = null, tint = Color.White)
                else -> Text(key, color = Color.White, style = MaterialTheme.typography.titleLarge)
            }
        }
    }
}
