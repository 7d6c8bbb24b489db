/*
 * Renders one row of a track list inside a lazy list, picking the track by index from the supplied
 * items. The row shows a radio button that is marked when the track's id equals the selected
 * value, next to a label. Per-row focus state drives the border, the tinted background and the
 * bold text. Key presses go to TrackSelectionItemKeyHandler, which selects on center or Enter and
 * dismisses on Escape or Back. Clicking the row or the radio button calls onSelect through
 * TrackSelectionAction. Only the first row is attached to the focus requester, so the caller can
 * move focus into the list.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.brivero.proplayer.ui.theme.AppDimensions
import com.brivero.proplayer.ui.theme.primaryColor
import com.brivero.proplayer.ui.theme.whiteColor

internal class TrackSelectionItemContent(
    private val items: List<TrackInfo>,
    private val selectedValue: String?,
    private val requester: FocusRequester,
    private val dimensions: AppDimensions,
    private val onSelect: (TrackInfo) -> Unit,
    private val onDismiss: () -> Unit
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // An index outside items throws IndexOutOfBoundsException.
        val info = items[index]
        val isSelected = selectedValue == info.id
        // Per-row focus flag, written by FocusStateListener and read by the border, background and
        // text styling below.
        val isFocused = remember { mutableStateOf(false) }

        // Modifier order matters here. The focus requester and onFocusChanged come before
        // focusable, so they track this row's own focus. The border and background come before
        // padding, so the highlight covers the whole padded row. The remembered key handler and
        // click action are rebuilt only when their keyed inputs change.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .then(if (index == 0) Modifier.focusRequester(requester) else Modifier)
                .onFocusChanged(remember { FocusStateListener(3, isFocused) })
                .focusable()
                .border(
                    if (isFocused.value) dimensions.borderWidth else 0.dp,
                    if (isFocused.value) primaryColor else Color.Transparent,
                    RoundedCornerShape(dimensions.buttonCornerRadius)
                )
                .background(
                    if (isFocused.value) primaryColor.copy(alpha = 0.2f) else Color.Transparent,
                    RoundedCornerShape(dimensions.buttonCornerRadius)
                )
                .onKeyEvent(remember(onSelect, info, onDismiss) { TrackSelectionItemKeyHandler(onSelect, info, onDismiss) })
                .clickable(onClick = remember(onSelect, info) { TrackSelectionAction(onSelect, info, 0) as () -> Unit })
                .padding(horizontal = dimensions.itemSpacing / 2, vertical = dimensions.itemSpacing),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Uses the same remember keys as the row's click action, so a new callback is built
            // only when onSelect or info changes. The third argument, 1 here and 0 for the row, is
            // passed to TrackSelectionAction as given.
            RadioButton(
                selected = isSelected,
                onClick = remember(onSelect, info) { TrackSelectionAction(onSelect, info, 1) as () -> Unit },
                colors = RadioButtonDefaults.colors(selectedColor = primaryColor)
            )

            Spacer(Modifier.width(dimensions.itemSpacing))

            Column(verticalArrangement = Arrangement.Top) {
                // Tracks without a language fall back to their name; the text is bold for either
                // the selected row or the focused one.
                Text(
                    text = info.language ?: info.name,
                    style = MaterialTheme.typography.bodyMedium.copy(fontSize = dimensions.bodyMedium),
                    fontWeight = if (isSelected || isFocused.value) FontWeight.Bold else FontWeight.Normal,
                    color = if (isFocused.value) Color.White else whiteColor
                )
            }
        }
    }
}
