/*
 * Draws a small bold badge with the update's version name after a "v", in the theme's primary
 * color. For example, a versionName of 2.1 shows as "v2.1". The 6 by 3 dp padding and 8 sp size
 * match the notification badge.
 */
package com.brivero.proplayer.ui.home

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brivero.proplayer.data.update.AppUpdate
import com.brivero.proplayer.ui.theme.primaryColor

private class AppUpdateCardContent(
    private val update: AppUpdate
) {

    @Composable
    operator fun invoke() {
        Text(
            text = "v" + update.versionName,
            modifier = Modifier.padding(
                horizontal = 6.dp,
                vertical = 3.dp
            ),
            color = primaryColor,
            fontSize = 8.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
