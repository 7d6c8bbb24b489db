/*
 * Draws a notification's label badge in the color from its type config, with the same padding, 8
 * sp size and bold weight as the app update badge so the two card kinds look alike.
 */
package com.brivero.proplayer.ui.home

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

private class NotificationCardContent(
    private val config: NotificationTypeConfig
) {

    @Composable
    operator fun invoke() {
        Text(
            text = config.label,
            modifier = Modifier.padding(
                horizontal = 6.dp,
                vertical = 3.dp
            ),
            color = config.color,
            fontSize = 8.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
