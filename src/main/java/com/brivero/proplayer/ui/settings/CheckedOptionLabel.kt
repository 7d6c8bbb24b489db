/*
 * Draws one padded row: a white check icon, a small gap, then the label in medium-weight white
 * text, all centred vertically.
 */
package com.brivero.proplayer.ui.settings

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
fun CheckedOptionLabel(label: String) {
    Row(modifier = Modifier.padding(horizontal = 15.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
        // A null contentDescription makes accessibility services skip the icon and read only the
        // label.
        Icon(imageVector = Icons.Default.Check, contentDescription = null, tint = Color.White)
        // A fixed 9dp gap keeps the label from touching the icon.
        Spacer(modifier = Modifier.width(9.dp))
        Text(text = label, color = Color.White, fontWeight = FontWeight.Medium)
    }
}
