/*
 * Groups the icon, color and label used to draw one kind of notification.
 */
package com.brivero.proplayer.ui.home

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

data class NotificationTypeConfig(
    val icon: ImageVector,
    val color: Color,
    val label: String
)
