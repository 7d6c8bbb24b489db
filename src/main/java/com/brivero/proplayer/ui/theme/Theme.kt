/*
 * Sets up the Material 3 theme. It has a dark color scheme with transparent background and surface
 * colors, default Typography and edge-to-edge drawing. When a window size class is given, it also
 * provides device-scaled dimensions through LocalAppDimensions.
 */
package com.brivero.proplayer.ui.theme

import android.app.Activity
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

val AppColorScheme = darkColorScheme(
    primary = primaryColor,
    onPrimary = whiteColor,
    secondary =  successColor,
    onSecondary =  whiteColor,
    tertiary =  pinkColor,
    onTertiary =  whiteColor,
    background = Color.Transparent,
    onBackground =  whiteColor,
    surface =  Color.Transparent,
    onSurface =  whiteColor,
    surfaceVariant =  scrimColor,
    onSurfaceVariant =  lightGrayColor,
    error = accentColor,
    onError = whiteColor,
)

val Typography = androidx.compose.material3.Typography()

@Composable
fun NFProPlayerTheme(
    windowSizeClass: WindowSizeClass? = null,
    darkTheme: Boolean = true,
    content: @Composable () -> Unit
) {
    val view = LocalView.current
    if (!view.isInEditMode) {
        // SideEffect runs after each successful composition and turns off decor fitting, so
        // content draws under the system bars. It is skipped in edit mode, such as previews.
        SideEffect {
            // The view's context must itself be an Activity, or this cast throws
            // ClassCastException.
            val window = (view.context as Activity).window
            WindowCompat.setDecorFitsSystemWindows(window, false)
        }
    }
    val colorScheme = AppColorScheme

    // This is null when no size class is passed, and rememberAppDimensions is then never called.
    val dimensions = windowSizeClass?.let {
        rememberAppDimensions(it)
    }

    if (dimensions != null) {
        CompositionLocalProvider(LocalAppDimensions provides dimensions) {
            MaterialTheme(
                colorScheme = colorScheme,
                typography = Typography,
                content = content
            )
        }
    } else {
        // Nothing is provided here, so reads of LocalAppDimensions fall back to Defaults.
        MaterialTheme(
            colorScheme = colorScheme,
            typography = Typography,
            content = content
        )
    }
}
