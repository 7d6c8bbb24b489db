/*
 * Holds the live TV player screen's fixed composable lambdas in one object, so each is built once
 * and reused rather than rebuilt on every recomposition. The first draws a loading indicator:
 * three bouncing dots in a dark pill at the top centre. The others supply white icons for the
 * channel list, screen fit and close actions, and the labels for the retry and close buttons. None
 * takes parameters, so a caller only passes the value into a slot.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.AspectRatio
import androidx.compose.material.icons.filled.List
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.brivero.proplayer.ui.theme.whiteColor

internal object ComposableSingletonsLiveTvPlayerScreenKt {
    // Loading indicator: three white dots bouncing inside a dark pill at the top of the screen
    val lambda1: @Composable AnimatedVisibilityScope.() -> Unit = {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopCenter
        ) {
            // Modifier order matters here. The first padding leaves a 32 dp gap above the pill,
            // and the background is drawn over what remains. The second padding then insets the
            // dots 24 dp horizontally and 12 dp vertically inside the rounded pill.
            Row(
                modifier = Modifier
                    .padding(top = 32.dp)
                    .background(Color.Black.copy(alpha = 0.6f), RoundedCornerShape(24.dp))
                    .padding(horizontal = 24.dp, vertical = 12.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // One infinite transition drives all three dots, so their timelines stay in step
                // and keep the stagger set by the keyframes. It runs for as long as this content
                // stays in composition.
                val transition = rememberInfiniteTransition(label = "bouncingDots")
                listOf(0, 1, 2).forEach { index ->
                    val offsetY = transition.animateFloat(
                        initialValue = 0f,
                        targetValue = -10f,
                        animationSpec = infiniteRepeatable(
                            animation = keyframes {
                                // Each dot uses the same 1200 ms cycle, shifted by index × 200 ms.
                                // Dot 0 rises to -10 at 300 ms and is back at 0 at 600 ms, dot 1
                                // does the same at 200, 500 and 800 ms, and dot 2 at 400, 700 and
                                // 1000 ms, which makes the wave. RepeatMode.Restart begins each
                                // cycle again from 0 ms.
                                durationMillis = 1200
                                0f at index * 200
                                -10f at index * 200 + 300
                                0f at index * 200 + 600
                            },
                            repeatMode = RepeatMode.Restart
                        ),
                        label = "dot$index"
                    )
                    // Offset moves only where the circle is drawn, so lifting it by up to 10 dp
                    // neither shifts the neighbouring dots nor resizes the pill.
                    Box(
                        modifier = Modifier
                            .padding(horizontal = 4.dp)
                            .size(12.dp)
                            .offset(y = offsetY.value.dp)
                            .background(Color.White, CircleShape)
                    )
                }
            }
        }
    }

    val lambda2: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.List,
            contentDescription = "Lista de canales",
            tint = Color.White
        )
    }

    val lambda3: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.AspectRatio,
            contentDescription = "Ajuste de pantalla",
            tint = Color.White
        )
    }

    /**
     * Unlike the other icons here, this one is tinted with the theme's whiteColor instead of
     * Color.White, so it follows that theme value.
     */
    val lambda4: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.ArrowBack,
            contentDescription = "Cerrar",
            tint = whiteColor
        )
    }

    /**
     * The RowScope receiver fits the content slot of a Material button.
     */
    val lambda5: @Composable RowScope.() -> Unit = {
        Text("REINTENTAR")
    }

    val lambda6: @Composable RowScope.() -> Unit = {
        Text("Cerrar", fontWeight = FontWeight.Bold)
    }

    /**
     * Same text and weight as lambda6, but a separate value, so editing one leaves the other
     * unchanged.
     */
    val lambda7: @Composable RowScope.() -> Unit = {
        Text("Cerrar", fontWeight = FontWeight.Bold)
    }
}
