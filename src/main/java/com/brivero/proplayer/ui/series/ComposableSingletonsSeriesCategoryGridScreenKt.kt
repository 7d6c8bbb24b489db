/*
 * Holds one shared composable lambda that draws a back-arrow icon, tinted with the theme's
 * onBackground colour. Screens can pass this single instance wherever back-arrow content is
 * needed.
 */
package com.brivero.proplayer.ui.series

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

object ComposableSingletonsSeriesCategoryGridScreenKt {
    val backArrowIcon : @Composable () -> Unit =
        @Composable {
            // The text "Volver" is the icon's content description, which accessibility services
            // read aloud.
            Icon(
                Icons.Filled.ArrowBack,
                "Volver",
                tint = MaterialTheme.colorScheme.onBackground
            )
        }
}
