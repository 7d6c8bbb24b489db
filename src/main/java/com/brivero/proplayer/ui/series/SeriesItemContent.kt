/*
 * Draws one titled chip per list index inside a lazy list, using the title list and Context held
 * by the class. invoke must run in a composable item body, where each chip keeps its own
 * remembered focus flag.
 */
package com.brivero.proplayer.ui.series

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Chip enfocable de la lista: resalta al recibir el foco y
 * al pulsarlo muestra un aviso de búsqueda próxima.
 */
class SeriesItemContent(val items: ArrayList<String>, private val context: Context) {
    @Composable
    fun invoke(scope: LazyItemScope, idx: Int) {
        // idx must lie in 0 until items.size, or ArrayList throws IndexOutOfBoundsException.
        val title = items[idx]
        // The flag is remembered per item slot and resets when the item leaves composition.
        var focused by remember { mutableStateOf(false) }
        // Focused gives white with black text; unfocused gives 20% white with white text.
        val cardBg = if (focused) Color.White else Color.White.copy(alpha=0.2f)
        val tc2 = if (focused) Color.Black else Color.White
        // Clip comes before background so the fill stays inside the rounded corners.
        // onFocusChanged sits before focusable so it sees that node's focus. Padding comes last so
        // the click area covers the whole chip.
        val itemModifier = Modifier.clip(RoundedCornerShape(16.dp))
            .background(cardBg)
            .clickable {
                Toast.makeText(context,"Próximamente: Búsqueda de $title en el catálogo", Toast.LENGTH_SHORT).show()
            }.onFocusChanged{focused=it.isFocused}.focusable().padding(12.dp)
        // The text colour follows focus.
        Box(modifier=itemModifier){ Text(title,color=tc2,fontSize=14.sp,fontWeight=FontWeight.SemiBold) }
    }
}
