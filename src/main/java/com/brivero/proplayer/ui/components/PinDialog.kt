/*
 * Shows a modal keypad dialog for a four-digit PIN. The typed digits and an error message are kept
 * in remembered state. Every key button hands both state holders, its own label and onPinEntered
 * to a PlayerActionLambda, while the dialog itself only draws the dots, the error line and the
 * keys.
 */
package com.brivero.proplayer.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.brivero.proplayer.ui.theme.lightGrayColor
import com.brivero.proplayer.ui.theme.redLightColor
import com.brivero.proplayer.ui.theme.scrimColor
import com.brivero.proplayer.ui.theme.whiteColor

/**
 * Parental-control PIN on a 4-digit keypad (PlayerActionLambda variant 0). [onPinEntered] answers
 * whether the PIN is right; on a right PIN the caller closes the dialog. [isNewPin] asks for a new
 * PIN instead of the current one.
 */
@Composable
fun PinDialog(onDismiss: () -> Unit, onPinEntered: (String) -> Boolean, isNewPin: Boolean = false) {
    // The typed digits and the message shown under the dots are remembered, so they survive
    // recomposition and start empty each time the dialog enters composition.
    val pin = remember { mutableStateOf("") }
    val error = remember { mutableStateOf("") }
    // chunked(3) below lays these twelve labels out as four rows: 1 2 3, then 4 5 6, then 7 8 9,
    // then DEL 0 OK.
    val keys = listOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "DEL", "0", "OK")
    Dialog(onDismissRequest = onDismiss) {
        Card(colors = CardDefaults.cardColors(containerColor = scrimColor)) {
            Column(
                modifier = Modifier.padding(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                Text(if (isNewPin) "Nuevo PIN" else "PIN de control parental", color = whiteColor, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                // With two digits typed this reads ●●○○. repeat rejects a negative count, so this
                // line relies on pin never holding more than four characters.
                Text("●".repeat(pin.value.length) + "○".repeat(4 - pin.value.length), color = whiteColor, fontSize = 28.sp)
                // The error line only takes up space while its text is non-empty.
                if (error.value.isNotEmpty()) Text(error.value, color = redLightColor)
                keys.chunked(3).forEach { row ->
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        row.forEach { key ->
                            Button(
                                onClick = (PlayerActionLambda(key, onPinEntered, pin, error, 0))::invoke,
                                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF333333)),
                                modifier = Modifier.width(72.dp)
                            ) {
                                Text(key)
                            }
                        }
                    }
                }
                TextButton(onClick = onDismiss) { Text("Cancelar", color = lightGrayColor) }
            }
        }
    }
}
