package com.brivero.proplayer.ui.livetv

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import com.brivero.proplayer.ui.theme.fieldBackgroundColor
import com.brivero.proplayer.ui.theme.primaryColor
import com.brivero.proplayer.ui.theme.redLightColor
import com.brivero.proplayer.ui.theme.scrimColor
import com.brivero.proplayer.ui.theme.whiteColor
import kotlinx.coroutines.delay

@Composable
private fun MiniPlayerBouncingDots() {
    // One infinite transition drives all three dots, so their timing stays in step. The
    // differences come only from the per-index keyframes.
    val transition        = rememberInfiniteTransition(label = "miniPlayerDots")
    val dots              = listOf(0, 1, 2)

    Row(
        verticalAlignment   = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        dots.forEach { index ->
            val offsetY by transition.animateFloat(
                initialValue  = 0f,
                targetValue   = -8f,
                animationSpec = infiniteRepeatable(
                    // Cada punto sube con un retraso según su posición
                    animation  = keyframes {
                        // The cycle is 600 ms for every dot, and each one is offset by index * 100
                        // ms. For example, dot 2 rises at 200 ms, peaks at 350 ms and is back at
                        // 500 ms. It then rests until the restart at 600 ms. The last landing (200
                        // + 300 = 500) must stay at or below durationMillis.
                        durationMillis = 600
                        // These keyframe values take over from initialValue and targetValue. The
                        // dot holds at 0 until its own start time.
                        0f at index * 100
                        -8f at index * 100 + 150
                        0f at index * 100 + 300
                    },
                    repeatMode = RepeatMode.Restart
                ),
                label = "miniDot$index"
            )
            // Offset moves only the drawing, not the layout, so the bounce does not resize the Row
            // or push nearby content. A negative y moves the dot up.
            Box(
                modifier = Modifier
                    .padding(horizontal = 4.dp)
                    .size(12.dp)
                    .offset(y = offsetY.dp)
                    .background(
                        color = Color.White,
                        shape = CircleShape
                    )
            )
        }
    }
}

// ─────────────────────────────────────────────────────────────────────────────
// DIÁLOGO DE BÚSQUEDA
// ─────────────────────────────────────────────────────────────────────────────

@Composable
private fun SearchDialog(
    initialText   : String,
    onQuerySubmit : (String) -> Unit,
    onDismiss     : () -> Unit
) {
    // The text is seeded from initialText once. Later changes to initialText while the dialog
    // stays open are not picked up.
    var searchText by remember { mutableStateOf(initialText) }
    val focusRequester = remember { FocusRequester() }

    // ── Foco automático al abrir el diálogo ──────────────────────────────────
    LaunchedEffect(Unit) {
        // The field sits in the dialog's own window and may not be attached yet. requestFocus
        // throws if its FocusRequester is not attached to a node. The short wait gives it time,
        // and a failure is ignored, so the dialog opens without focus.
        delay(100)
        try { focusRequester.requestFocus() } catch (_: Exception) {}
    }

    // Neither the button nor the IME Search action closes the dialog. onQuerySubmit receives the
    // raw text, including empty or blank text, and the caller decides whether to dismiss.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = { onQuerySubmit(searchText) }) { Text("Buscar") }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text("Cancelar") }
        },
        title = { Text("Buscar canal") },
        text  = {
            Column(verticalArrangement = Arrangement.Top) {
                OutlinedTextField(
                    value         = searchText,
                    onValueChange = { searchText = it },
                    modifier      = Modifier.fillMaxWidth().focusRequester(focusRequester),
                    singleLine    = true,
                    placeholder   = { Text("Nombre o número de canal...") },
                    leadingIcon   = { Icon(Icons.Default.Search, null) },
                    trailingIcon  = {
                        if (searchText.isNotEmpty()) {
                            // Clearing only resets the local text. Nothing is submitted until
                            // Search is pressed.
                            IconButton(onClick = { searchText = "" }) {
                                Icon(Icons.Default.Clear, "Limpiar búsqueda")
                            }
                        }
                    },
                    keyboardOptions = KeyboardOptions(
                        imeAction = ImeAction.Search
                    ),
                    keyboardActions = KeyboardActions(
                        onSearch = { onQuerySubmit(searchText) }
                    ),
                    shape  = RoundedCornerShape(12.dp),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedContainerColor   = fieldBackgroundColor,
                        unfocusedContainerColor = fieldBackgroundColor,
                        cursorColor          = primaryColor,
                        focusedBorderColor   = primaryColor,
                        unfocusedBorderColor = redLightColor.copy(alpha = 0.3f)
                    ),
                    textStyle = MaterialTheme.typography.bodyMedium.copy(color = whiteColor)
                )
                
                Spacer(Modifier.height(8.dp))
                
                Text(
                    text     = "Presiona Enter para buscar o Escape para cancelar",
                    style    = MaterialTheme.typography.labelSmall,
                    color    = redLightColor
                )
            }
        },
        containerColor    = scrimColor,
        titleContentColor = whiteColor
    )
}
