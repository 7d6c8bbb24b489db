/*
 * Renders, inside a column, a full-width row of three buttons of equal weight whose height and
 * icon size come from the constructor. Each button keeps its own remembered focus flag, set by
 * onFocusChanged and read back to pick border width, border color and container color. Click
 * handlers are action objects built once per key set with remember and passed as bound invoke
 * references. The third button holds a FocusRequester that a one-time effect uses after the row is
 * first composed.
 */
package com.brivero.proplayer.ui.series

import android.content.Context
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.brivero.proplayer.data.model.Series
import com.brivero.proplayer.ui.home.HomeActionHandler
import com.brivero.proplayer.ui.theme.primaryColor
import com.brivero.proplayer.ui.theme.warmColor

/**
 * SeriesRailsCardContent — fila con tres botones de igual ancho;
 * el tercero recibe el foco al componerse.
 */
class SeriesRailsCardContent(
    private val height: Dp,
    private val model: SeriesViewModel,
    private val series: Series,
    private val context: Context,
    private val onResult: (Int) -> Unit,
    private val focusState: MutableState<Boolean>,
    private val textSize: Float
) {
    /**
     * Declared as an extension on ColumnScope so callers invoke it inside a column; weight(1f)
     * below comes from the Row's scope and splits the width left after the two 8.dp gaps into
     * three equal shares.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        Row(
            modifier = Modifier.fillMaxWidth().padding(12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // ─── Primer botón ─────────────────────────────────────────────────
            val detailFocused = remember { mutableStateOf(false) }
            // The handler is remembered with model and series as keys, so a new series builds a
            // new handler; focusState and the constant 8 are not keys, so a change to focusState
            // alone keeps the old instance.
            Button(
                onClick = (remember(model, series) { HomeActionHandler(model, series, focusState, 8) })::invoke,
                modifier = Modifier
                    .weight(1f)
                    .height(this@SeriesRailsCardContent.height)
                    .onFocusChanged { detailFocused.value = it.isFocused }
                    .border(
                        width = if (detailFocused.value) 2.dp else 0.dp,
                        color = if (detailFocused.value) warmColor else Color.Transparent,
                        shape = RoundedCornerShape(8.dp)
                    ),
                colors = ButtonDefaults.buttonColors(
                    containerColor = if (detailFocused.value) warmColor.copy(alpha = 0.3f)
                    else Color.DarkGray.copy(alpha = 0.6f)
                ),
                shape = RoundedCornerShape(8.dp),
                contentPadding = PaddingValues(8.dp)
            ) {
                // Icon size scales with textSize: for textSize 1.5 it is 24 × 1.5 = 36.dp. Only
                // this icon also receives the button's focus flag.
                with(SeriesRailsDeleteIcon((24 * textSize).dp, detailFocused)) { invoke() }
            }

            // ─── Segundo botón ────────────────────────────────────────────────
            val resumeFocused = remember { mutableStateOf(false) }
            // When focused, the border turns white and the container goes fully opaque dark gray
            // instead of 60% alpha.
            Button(
                onClick = (remember(series, model, context, onResult) {
                    // Because context and onResult are keys, passing a new onResult lambda on
                    // recomposition rebuilds this action; focusState is captured but is not a key.
                    ResumePlaybackAction(series, model, focusState, context, onResult)
                })::invoke,
                modifier = Modifier
                    .weight(1f)
                    .height(this@SeriesRailsCardContent.height)
                    .onFocusChanged { resumeFocused.value = it.isFocused }
                    .border(
                        width = if (resumeFocused.value) 2.dp else 0.dp,
                        color = if (resumeFocused.value) Color.White else Color.Transparent,
                        shape = RoundedCornerShape(8.dp)
                    ),
                colors = ButtonDefaults.buttonColors(
                    containerColor = if (resumeFocused.value) Color.DarkGray
                    else Color.DarkGray.copy(alpha = 0.6f)
                ),
                shape = RoundedCornerShape(8.dp),
                contentPadding = PaddingValues(8.dp)
            ) {
                with(SeriesRailsRefreshIcon((24 * textSize).dp)) { invoke() }
            }

            // ─── Tercer botón (primero en foco) ───────────────────────────────
            val playFocused = remember { mutableStateOf(false) }
            // Remembered so the same requester survives recomposition and stays the one attached
            // through the modifier when the effect calls it.
            val focusRequester = remember { FocusRequester() }
            // When unfocused, the container uses primaryColor at 85% alpha. When focused, it uses
            // full primaryColor with a white 2.dp border.
            Button(
                onClick = (remember(model, series, context, onResult) {
                    ResumePlaybackAction(model, series, focusState, context, onResult)
                })::invoke,
                modifier = Modifier
                    .weight(1f)
                    .height(this@SeriesRailsCardContent.height)
                    .focusRequester(focusRequester)
                    .onFocusChanged { playFocused.value = it.isFocused }
                    .border(
                        width = if (playFocused.value) 2.dp else 0.dp,
                        color = if (playFocused.value) Color.White else Color.Transparent,
                        shape = RoundedCornerShape(8.dp)
                    ),
                colors = ButtonDefaults.buttonColors(
                    containerColor = if (playFocused.value) primaryColor
                    else primaryColor.copy(alpha = 0.85f)
                ),
                shape = RoundedCornerShape(8.dp),
                contentPadding = PaddingValues(8.dp)
            ) {
                with(SeriesRailsPlayIcon((24 * textSize).dp)) { invoke() }
            }

            // Pide el foco para el tercer botón al componer.
            LaunchedEffect(Unit) {
                // Keyed on Unit, the request runs once when the row enters composition, not on
                // every recomposition. Effects run after composition is applied, so the requester
                // is already attached to the third button.
                focusRequester.requestFocus()
            }
        }
    }
}
