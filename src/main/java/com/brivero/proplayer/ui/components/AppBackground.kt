/*
 * Full-screen Compose backgrounds drawn beneath their content. AppBackground picks one image by
 * priority: first the background saved in SharedPreferences, then the caller's custom URI or TMDB
 * URL depending on source, and otherwise the bundled drawable. Coil loads the chosen image cropped
 * to fill and optionally blurred. A black overlay then darkens it, with a strength that depends on
 * which source won. DefaultAppBackground only paints a solid color.
 */
package com.brivero.proplayer.ui.components

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.brivero.proplayer.R
import com.brivero.proplayer.ui.theme.darkGreenColor

/**
 * AppBackground - Background image chosen from the saved custom background,
 * a custom URI, a TMDB URL or the bundled drawable, with a dark overlay.
 */

// Default background color
val defaultBackgroundColor = darkGreenColor

// Background colors
val backgroundColors = listOf(
    Color(0xFF0F1620),  // Top
    Color(0xFF0F1620),  // Middle
    Color(0xFF0F1620)   // Bottom
)

@Composable
fun AppBackground(
    modifier: Modifier = Modifier,
    showBackground: Boolean = true,
    blurRadius: Float = 0f,
    crossfade: Boolean = true,
    source: String = "local",
    customUri: String? = null,
    tmdbUrl: String? = null,
    content: @Composable BoxScope.() -> Unit,
) {
    val placeholderRes = R.drawable.app_background

    val context = LocalContext.current
    // Read from SharedPreferences on every composition and not observed, so toggling the custom
    // background only appears on a later recomposition.
    val prefs =
        context.getSharedPreferences(
            "nf_pro_player",
            android.content.Context.MODE_PRIVATE,
        )
    val useCustomBackground = prefs.getBoolean("use_custom_background", false)
    val customBackgroundUriStr = prefs.getString("custom_background_uri", null)
    // A saved background counts only when the switch is on and the URI is non-empty; true with an
    // empty string falls through to the caller's source.
    val hasSystemCustomBackground =
        useCustomBackground &&
            !customBackgroundUriStr.isNullOrEmpty()

    // Branches are tried top to bottom, so the saved background beats the parameters. Each source
    // must come with its own argument, so source "custom" with a null customUri falls to the
    // drawable even when tmdbUrl is set.
    val backgroundData =
        when {
            hasSystemCustomBackground -> Uri.parse(customBackgroundUriStr)
            source == "custom" && !customUri.isNullOrEmpty() -> customUri
            source == "tmdb" && !tmdbUrl.isNullOrEmpty() -> tmdbUrl
            else -> placeholderRes // Fallback final
        }

    // Opacidad dinámica según fuente
    val overlayAlpha =
        when {
            // Uses the same conditions in the same order as backgroundData, so each alpha matches
            // the chosen image; the drawable gets 0 and no overlay.
            hasSystemCustomBackground -> 0.50f
            source == "custom" && !customUri.isNullOrEmpty() -> 0.45f
            source == "tmdb" && !tmdbUrl.isNullOrEmpty() -> 0.55f
            else -> 0f
        }

    // Children stack as image, overlay, then content. The drawable doubles as the error image, so
    // a failed TMDB load shows it under the 0.55 tmdb overlay; size(1920, 1920) bounds the decoded
    // bitmap.
    Box(
        modifier =
            modifier
                .fillMaxSize(),
    ) {
        // Capa de imagen
        AsyncImage(
            model =
                ImageRequest.Builder(context)
                    .data(backgroundData)
                    .crossfade(crossfade)
                    .size(1920, 1920)
                    .placeholder(placeholderRes)
                    .error(placeholderRes)
                    .build(),
            contentDescription = null,
            modifier =
                Modifier
                    .fillMaxSize()
                    .then(
                        if (blurRadius > 0f) {
                            // blurRadius is in dp; zero or negative values add no blur.
                            Modifier.blur(radius = blurRadius.dp)
                        } else {
                            Modifier
                        },
                    ),
            contentScale = ContentScale.Crop,
        )

        // Overlay oscuro (solo si hay imagen de fondo activa)
        if (overlayAlpha > 0f) {
            Box(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .background(Color.Black.copy(alpha = overlayAlpha)),
            )
        }

        content()
    }
}

/**
 * Draws defaultBackgroundColor as a solid layer beneath content, with no image loading or
 * preference reads.
 */
@Composable
fun DefaultAppBackground(
    modifier: Modifier = Modifier,
    showBackground: Boolean = true,
    content: @Composable BoxScope.() -> Unit,
) {
    Box(
        modifier =
            modifier
                .fillMaxSize(),
    ) {
        // Solid default background color
        Box(
            modifier =
                Modifier
                    .fillMaxSize()
                    .background(defaultBackgroundColor),
        )

        content()
    }
}
