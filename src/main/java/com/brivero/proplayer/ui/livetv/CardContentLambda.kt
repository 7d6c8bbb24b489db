/*
 * Draws one live TV card's content as a stack inside a centered Box: the player view, a buffering
 * or error overlay, a fullscreen button and an empty-state placeholder. Every input is fixed when
 * the object is built, and invoke only reads it. Children later in the Box draw on top of earlier
 * ones. So when no stream is set, the black placeholder covers the whole card, including the
 * spinner overlay.
 */
package com.brivero.proplayer.ui.livetv

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Fullscreen
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import android.content.Context
import com.google.android.exoplayer2.ui.PlayerView

import com.brivero.proplayer.data.model.LiveStream
import com.brivero.proplayer.ui.components.PlayerViewBinder
import com.brivero.proplayer.ui.epg.PlayerViewFactory
import com.brivero.proplayer.ui.player.ExoPlayerManager
import com.brivero.proplayer.ui.theme.primaryColor
import com.brivero.proplayer.ui.theme.redLightColor

/**
 * The fields are read-only vals, so a changed loading, buffering, error or fullscreen flag reaches
 * the UI only through a new instance whose invoke is composed again.
 */
internal class CardContentLambda(
    private val manager: ExoPlayerManager?,
    private val isLoading: Boolean,
    private val stream: LiveStream?,
    private val onStreamClick: (LiveStream) -> Unit,
    private val isBuffering: Boolean,
    private val hasError: Boolean,
    private val isFullscreen: Boolean,
    private val onFullscreen: () -> Unit,
) {
    @Composable
    fun invoke(columnScope: ColumnScope) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            // Video player, clickable when a stream is selected
            if (manager != null && !isLoading) {
                // The click is enabled only when a stream is set. With a null stream a tap does
                // nothing, and the placeholder drawn later hides this area anyway.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .clickable(enabled = stream != null) { stream?.let { onStreamClick(it) } },
                ) {
                    // The casts let the PlayerViewFactory and PlayerViewBinder objects serve as
                    // AndroidView's factory and update functions. The factory creates the
                    // PlayerView. Update receives the manager, the fullscreen flag and the
                    // fullscreen callback again when AndroidView recomposes.
                    AndroidView(
                        factory = PlayerViewFactory(manager, 2) as (Context) -> PlayerView,
                        update = PlayerViewBinder(manager, isFullscreen, onFullscreen) as (PlayerView) -> Unit,
                        modifier = Modifier.fillMaxSize(),
                    )
                }
            }

            // Overlay shown while buffering or on error
            AnimatedVisibility(
                visible = isBuffering || hasError,
                enter = fadeIn(tween(150)),
                exit = fadeOut(tween(150)),
            ) {
                // Buffering and error show the same white spinner; the only difference is which
                // flag made visible true. The overlay fades in and out over 150 ms and sits above
                // the player but below the button.
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center,
                ) {
                    CircularProgressIndicator(color = Color.White)
                }
            }

            // Fullscreen button
            if (stream != null && manager != null && !isLoading) {
                // This state and the FocusRequester below are remembered only while the if
                // condition holds. If the stream, manager or loading flag removes the button, the
                // focus flag starts again at false when the button returns.
                var isFullscreenFocused by remember { mutableStateOf(false) }
                // The requester is attached to the button box, but nothing in this method calls
                // requestFocus on it.
                val fullscreenFocusRequester = remember { FocusRequester() }
                // Focus drives the look. When focused, the button gets a 2 dp white border and the
                // primary color; otherwise it has no border and black at 60% alpha. The outer 8 dp
                // padding spaces the button from the card corner. The inner 6 dp padding around
                // the 20 dp icon makes a 32 dp button. A click passes the current stream to
                // onStreamClick.
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(8.dp)
                        .focusRequester(fullscreenFocusRequester)
                        .onFocusChanged { isFullscreenFocused = it.isFocused }
                        .focusable()
                        .border(
                            width = if (isFullscreenFocused) 2.dp else 0.dp,
                            color = if (isFullscreenFocused) Color.White else Color.Transparent,
                            shape = RoundedCornerShape(4.dp),
                        )
                        .background(
                            color = if (isFullscreenFocused) primaryColor else Color.Black.copy(alpha = 0.6f),
                            shape = RoundedCornerShape(4.dp),
                        )
                        .clickable { onStreamClick(stream) }
                        .padding(6.dp),
                ) {
                    Icon(
                        Icons.Default.Fullscreen,
                        contentDescription = "Pantalla completa",
                        modifier = Modifier.size(20.dp),
                        tint = Color.White,
                    )
                }
            }

            // The empty state is placed last so it covers every earlier layer with solid black
            // whenever no stream is selected.
            if (stream == null) {
                Box(
                    Modifier
                        .fillMaxSize()
                        .background(Color.Black),
                    contentAlignment = Alignment.Center,
                ) {
                    Column(
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Icon(
                            Icons.Default.PlayCircle,
                            contentDescription = null,
                            modifier = Modifier.size(48.dp),
                            tint = redLightColor,
                        )
                        Spacer(Modifier.height(8.dp))
                        // The hint uses the same light red as the icon above it and the theme's
                        // small body style.
                        Text("Selecciona un canal", color = redLightColor, style = MaterialTheme.typography.bodySmall)
                    }
                }
            }
        }
    }
}
