/*
 * Draws one rounded, focusable chip for a title in a lazy list, taking the title from the list by
 * index. A remembered focus flag, set by the focus callback, switches the chip between a white and
 * a translucent white background and flips the text colour to keep contrast. Clicking the chip
 * shows a coming-soon toast for that title.
 */
package com.brivero.proplayer.ui.movies

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material3.Text

class MovieTitleItemContent(
    private val titles: ArrayList<Any?>,
    private val context: Context,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
            // Every element must be a String; anything else throws ClassCastException here.
            val title = titles[index] as String
            // Remembered per item so focus survives recomposition; each chip starts unfocused.
            val focused = remember { mutableStateOf(false) }
            // Clip comes before background so the fill takes the rounded shape, and padding comes
            // last so it sits inside the clickable area.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(16.dp))
                    .background(if (focused.value) Color.White else Color.White.copy(alpha = 0.2f))
                    .clickable(onClick = remember(context, title) { SearchComingSoonToast(context, title) })
                    .onFocusChanged((remember { FocusChangeHandler(0, focused) })::invoke)
                    .focusable()
                    .padding(12.dp),
            ) {
                Text(
                    text = title,
                    color = if (focused.value) Color.Black else Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
    }
}
