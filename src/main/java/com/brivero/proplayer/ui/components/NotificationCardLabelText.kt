/*
 * Shows a notification type's label as small bold text, taking both the words and the tint from
 * the NotificationTypeConfig it was given.
 */
package com.brivero.proplayer.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class NotificationCardLabelText(
    private val config: NotificationTypeConfig
) {
    @Composable
    operator fun invoke() {
        // Because label and color come only from config, each notification type gets its own text
        // and color without changes here.
        Text(
            text = config.label,
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold,
            color = config.color,
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp)
        )
    }
}
