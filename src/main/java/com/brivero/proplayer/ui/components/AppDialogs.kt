/*
 * Dialog composables for the account and sync flows. ExpirationWarningDialog shows how many days
 * are left and offers contact and dismiss buttons, with the dismiss button taking the initial
 * focus so a remote's OK key lands on it. SyncLoadingDialog covers the screen with LoadingDotsRow
 * and a message while the caller keeps isVisible true. LoadingDotsRow lights one of three dots at
 * a time from a repeating animation.
 */
package com.brivero.proplayer.ui.components

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.brivero.proplayer.ui.theme.CardSurface
import com.brivero.proplayer.ui.theme.TextMuted
import com.brivero.proplayer.ui.theme.primaryColor
import com.brivero.proplayer.ui.theme.warmColor
import com.brivero.proplayer.ui.theme.whiteColor

/**
 * Warns that the subscription ends in [daysRemaining] days (on [expirationDate]).
 */
@Composable
fun ExpirationWarningDialog(
    daysRemaining: Int,
    expirationDate: String,
    onDismiss: () -> Unit,
    onContact: () -> Unit = {}
) {
    // Attached to the dismiss button; the LaunchedEffect below uses it to give that button focus.
    val focusRequester = remember { FocusRequester() }
    Dialog(onDismissRequest = onDismiss) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier.width(440.dp).clip(RoundedCornerShape(16.dp)).background(CardSurface).padding(24.dp)
        ) {
            Icon(Icons.Default.Warning, contentDescription = null, tint = warmColor, modifier = Modifier.size(44.dp))
            Text("Tu suscripción está por vencer", color = whiteColor, fontSize = 20.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 12.dp))
            // Chooses singular or plural: 1 gives "1 día", while 0 or 5 give "0 días" and "5
            // días".
            val days = if (daysRemaining == 1) "1 día" else "$daysRemaining días"
            Text(
                "Quedan $days. Vence el $expirationDate.", color = TextMuted, fontSize = 14.sp,
                textAlign = TextAlign.Center, modifier = Modifier.padding(top = 8.dp)
            )
            Spacer(Modifier.height(20.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // Button contents come from contactarLambda and entendidoLambda; onContact does
                // nothing unless the caller passes a handler.
                OutlinedButton(onClick = onContact, content = contactarLambda)
                Button(
                    onClick = onDismiss, modifier = Modifier.focusRequester(focusRequester),
                    colors = ButtonDefaults.buttonColors(containerColor = primaryColor), content = entendidoLambda
                )
            }
        }
    }
    // Runs once when the dialog enters composition; requestFocus throws if the requester is not
    // attached yet, and that is ignored, leaving focus where it was.
    LaunchedEffect(Unit) {
        try {
            focusRequester.requestFocus()
        } catch (_: Exception) {}
    }
}

/**
 * Blocking "updating content" dialog shown while a manual refresh runs.
 */
@Composable
fun SyncLoadingDialog(isVisible: Boolean, message: String, onDismiss: () -> Unit = {}) {
    // Returning early removes the dialog from composition, so hiding it is done by passing
    // isVisible = false.
    if (!isVisible) return
    // Neither the back key nor a tap outside closes it, so the sync cannot be dismissed while it
    // runs.
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier.width(360.dp).clip(RoundedCornerShape(16.dp)).background(CardSurface).padding(28.dp)
        ) {
            LoadingDotsRow()
            // An empty message falls back to the default text.
            Text(message.ifEmpty { "Actualizando contenido..." }, color = whiteColor, fontSize = 15.sp, textAlign = TextAlign.Center, modifier = Modifier.padding(top = 16.dp))
        }
    }
}

@Composable
fun LoadingDotsRow() {
    val transition = rememberInfiniteTransition(label = "dots")
    // phase climbs from 0 to 3 over 900 ms and then restarts; phase.toInt() picks the bright dot,
    // so 1.4 lights dot 1 and dims dots 0 and 2 to 0.3, each dot staying lit for about 300 ms.
    val phase by transition.animateFloat(0f, 3f, infiniteRepeatable(tween(900), RepeatMode.Restart), label = "phase")
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        repeat(3) { i ->
            Box(Modifier.size(12.dp).alpha(if (phase.toInt() == i) 1f else 0.3f).background(primaryColor, CircleShape))
        }
    }
}
