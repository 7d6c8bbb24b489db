package com.brivero.proplayer.ui.components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Configuration for notification type - icon, color and label
 */
data class NotificationTypeConfig(
    val icon: ImageVector,
    val color: Color,
    val label: String
)
