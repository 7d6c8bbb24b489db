/*
 * Draws one category chip in a lazy row of EPG categories, built from the item list, the currently
 * selected category and callbacks. Each chip keeps its own remembered focus flag, which
 * FocusChangeHandler sets and which drives the background colour, border and text colour. Key
 * presses go to CategoryKeyHandler and clicks go to CategoryClickHandler, both bound to this
 * item's category. Only the first chip takes the shared FocusRequester, so requesting focus on it
 * moves focus to the start of the row.
 */
package com.brivero.proplayer.ui.epg

import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.getValue
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class CategoryItemContent(private val items: List<com.brivero.proplayer.data.model.Category>, private val selected: com.brivero.proplayer.data.model.Category?, private val focusRequester: androidx.compose.ui.focus.FocusRequester, private val onDown: () -> Unit, private val onSelect: (com.brivero.proplayer.data.model.Category) -> Unit) {
        @androidx.compose.runtime.Composable
        operator fun invoke(itemScope: androidx.compose.foundation.lazy.LazyItemScope, index: Int) {
            val category = items[index]
            // Selection is matched by categoryId rather than object equality, and a null selection
            // highlights no chip.
            val isSelected = category.categoryId == selected?.categoryId
            val focused = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(false) }
            // Focus wins over selection: a focused chip uses full primaryColor, a selected one
            // uses primaryColor at 30% alpha, and any other chip uses white at 8%, with a 200 ms
            // fade between them.
            val bgColor by androidx.compose.animation.animateColorAsState(
                targetValue = when { focused.value -> com.brivero.proplayer.ui.theme.primaryColor; isSelected -> com.brivero.proplayer.ui.theme.primaryColor.copy(alpha = 0.3f); else -> androidx.compose.ui.graphics.Color.White.copy(alpha = 0.08f) },
                animationSpec = androidx.compose.animation.core.tween(200), label = "catBg"
            )
            // Keyed on the callbacks and category, so a recycled slot showing a different category
            // gets a handler bound to the new one.
            val keyHandler = androidx.compose.runtime.remember(onDown, onSelect, category) { CategoryKeyHandler(onDown, onSelect, category) }
            val clickHandler = androidx.compose.runtime.remember(onSelect, category) { CategoryClickHandler(onSelect, category) }
            val focusHandler = androidx.compose.runtime.remember { FocusChangeHandler(focused) }
            // onFocusChanged sits before focusable so that it sees the focus state that focusable
            // creates.
            val m1 = androidx.compose.ui.Modifier.then(if (index == 0) androidx.compose.ui.Modifier.focusRequester(focusRequester) else androidx.compose.ui.Modifier).onFocusChanged(focusHandler).focusable().onKeyEvent(keyHandler)
            // Clipping comes before the background so the fill takes the 20 dp rounded shape.
            val m2 = m1.clip(RoundedCornerShape(20.dp))
            val m3 = m2.background(bgColor)
            // When the chip is unfocused the border is zero-width and transparent, so only the
            // focused chip shows a white outline.
            val m4 = m3.clickable(onClick = clickHandler).border(if (focused.value) 2.dp else 0.dp, if (focused.value) androidx.compose.ui.graphics.Color.White else androidx.compose.ui.graphics.Color.Transparent, RoundedCornerShape(20.dp))
            // Padding comes last, inside the background and border, so the 14 by 6 dp space is
            // painted too.
            val m5 = m4.padding(horizontal = 14.dp, vertical = 6.dp)
            androidx.compose.foundation.layout.Box(modifier = m5, contentAlignment = androidx.compose.ui.Alignment.Center) {
                // The text is white when the chip is focused or selected and light grey otherwise,
                // bold only when selected, and cut to one ellipsized line.
                androidx.compose.material3.Text(text = category.categoryName, color = when { focused.value || isSelected -> androidx.compose.ui.graphics.Color.White; else -> com.brivero.proplayer.ui.theme.lightGrayColor }, fontSize = 13.sp, fontWeight = if (isSelected) androidx.compose.ui.text.font.FontWeight.Bold else androidx.compose.ui.text.font.FontWeight.Normal, overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis, maxLines = 1)
            }
        }
    }
