package com.brivero.proplayer.ui.livetv

import android.graphics.Bitmap
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LiveTv
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.nativeKeyEvent
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brivero.proplayer.data.model.LiveStream
import com.brivero.proplayer.ui.theme.dimScrimColor
import com.brivero.proplayer.ui.theme.lightGrayColor
import com.brivero.proplayer.ui.theme.primaryColor
import com.brivero.proplayer.ui.theme.redLightColor
import com.brivero.proplayer.ui.theme.scrimColor
import com.brivero.proplayer.ui.theme.whiteColor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ChannelListItemCompact(
    channel: LiveStream,
    isSelected: Boolean,
    isVlcFocused: Boolean = false,
    isFavorite: Boolean,
    currentCategoryName: String? = null,
    isPerformanceModePreference: Boolean = true,
    onFavoriteClick: () -> Unit,
    onClick: () -> Unit,
    onDoubleClick: () -> Unit,
    onLongClick: () -> Unit = {}
) {
    var isFocused by remember { mutableStateOf(false) }
    var lastClickTime by remember { mutableStateOf(0L) }
    // Focus reported by VLC highlights the row the same way as system focus.
    val isHighlighted = isFocused || isVlcFocused
    val coroutineScope = rememberCoroutineScope()
    var completionJob by remember { mutableStateOf<Job?>(null) }
    var isPressed by remember { mutableStateOf(false) }
    var longPressTriggered by remember { mutableStateOf(false) }

    // Animación de escala
    val targetScale = when {
        // Pressing takes priority over focus, so a focused row still shrinks while the key is
        // held.
        isPressed -> 0.95f
        // Foco del sistema o de VLC
        isHighlighted -> 1.02f
        else -> 1f
    }

    val scale by animateFloatAsState(
        targetValue = targetScale,
        animationSpec = tween(if (isPerformanceModePreference) 50 else 200),
        label = "scale"
    )

    // Colores
    val backgroundColor = when {
        // Foco (sistema o VLC)
        isHighlighted -> primaryColor.copy(alpha = 0.28f)
        // Seleccionado
        isSelected -> primaryColor.copy(alpha = 0.20f)
        // Normal
        else -> scrimColor
    }

    // Selection decides the border colour, while focus decides the background, so a focused,
    // selected row shows the primary border over the focus background.
    val borderColor = when {
        // Seleccionado en lista: Borde rojo
        isSelected -> primaryColor
        // Foco (sistema o VLC)
        isHighlighted -> Color.White.copy(alpha = 0.5f)
        // Normal: Sin borde
        else -> Color.Transparent
    }

    val borderWidth = when {
        // Foco o seleccionado: Borde normal
        isSelected || isHighlighted -> 2.dp
        // Normal: Sin borde visible
        else -> 0.dp
    }

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp)
            .graphicsLayer { scaleY = scale }
            .border(borderWidth, borderColor, RoundedCornerShape(8.dp))
            .clip(RoundedCornerShape(8.dp))
            .onFocusChanged { isFocused = it.isFocused }
            .focusable()
            .onKeyEvent { keyEvent ->
                // ★★★ LÓGICA DE GESTOS ★★★
                if (keyEvent.key == Key.Enter || keyEvent.key == Key.DirectionCenter || keyEvent.key == Key.NumPadEnter) {
                    if (keyEvent.type == KeyEventType.KeyDown) {
                        // Held keys send repeated KeyDown events. Only the first one, with no
                        // press already in progress, starts the long-press timer, so holding the
                        // button never restarts it. The repeats are still consumed below.
                        if (keyEvent.nativeKeyEvent.repeatCount == 0 && !isPressed) {
                            isPressed = true
                            longPressTriggered = false

                            // Iniciar timer para Long Press (800ms)
                            completionJob?.cancel()
                            // If the key is still down after 800 ms, onLongClick fires and the
                            // flag makes the following KeyUp skip onDoubleClick.
                            completionJob = coroutineScope.launch {
                                delay(800)
                                longPressTriggered = true
                                onLongClick() // ★ Disparar Long Press
                            }
                        }
                        // Returning true marks the key as handled, including the ignored repeats.
                        true
                    } else if (keyEvent.type == KeyEventType.KeyUp) {
                        // Releasing before 800 ms cancels the timer, so onLongClick never fires
                        // for that press.
                        completionJob?.cancel()
                        isPressed = false

                        if (!longPressTriggered) {
                            // A short Enter or center press calls onDoubleClick, not onClick, so
                            // on a remote the plain press does what a touch double click does.
                            onDoubleClick()
                        }
                        longPressTriggered = false // Reset
                        true
                    } else {
                        false
                    }
                } else {
                    false
                }
            }
            .combinedClickable(
                onClick = {
                    // Dos clics seguidos en poco tiempo cuentan como doble clic
                    val now = System.currentTimeMillis()
                    if (now - lastClickTime < 300L) {
                        // On touch, the first tap calls onClick and a second tap within 300 ms
                        // calls onDoubleClick. Taps at 1000, 1250 and 1500 ms give onClick,
                        // onDoubleClick, onDoubleClick, because lastClickTime moves to each tap.
                        // With lastClickTime starting at 0, the first tap is always onClick.
                        onDoubleClick()
                    } else {
                        onClick()
                    }
                    lastClickTime = now
                },
                onLongClick = { onLongClick() }
            ),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(
            containerColor = backgroundColor
        )
    ) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 6.dp, vertical = 2.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Barra lateral indicadora de selección/foco
            Box(
                modifier = Modifier
                    .width(3.dp)
                    .height(30.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(
                        when {
                            // The side bar shows for VLC focus, system focus or selection.
                            isVlcFocused -> primaryColor
                            isSelected || isFocused -> primaryColor
                            else -> Color.Transparent
                        }
                    )
            )

            Spacer(modifier = Modifier.width(6.dp))

            // Logo del canal (stream_icon)
            Box(
                modifier = Modifier
                    .size(32.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(dimScrimColor),
                contentAlignment = Alignment.Center
            ) {
                // An empty icon string skips loading and shows the placeholder icon.
                if (channel.streamIcon.isNotEmpty()) {
                    val context = LocalContext.current
                    // Keyed on the icon URL so the request is rebuilt only when the URL changes.
                    // Decoding at exactly 76×76 in RGB_565 (2 bytes per pixel) takes about 11.5 KB
                    // per icon, against about 23 KB in ARGB_8888. The URL serves as both cache
                    // keys, so rows that share an icon reuse the cached copy.
                    val imageRequest = remember(channel.streamIcon) {
                        coil.request.ImageRequest.Builder(context)
                            .data(channel.streamIcon)
                            .crossfade(false)
                            .size(76, 76)
                            .precision(coil.size.Precision.EXACT)
                            .bitmapConfig(Bitmap.Config.RGB_565)
                            .allowRgb565(true)
                            .dispatcher(Dispatchers.IO)
                            .memoryCacheKey(coil.memory.MemoryCache.Key(channel.streamIcon))
                            .diskCacheKey(channel.streamIcon)
                            .build()
                    }
                    coil.compose.AsyncImage(
                        model = imageRequest,
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(3.dp),
                        contentScale = androidx.compose.ui.layout.ContentScale.Fit
                    )
                } else {
                    Icon(
                        imageVector = Icons.Default.LiveTv,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = redLightColor
                    )
                }
            }

            Spacer(modifier = Modifier.width(6.dp))

            // Información del canal
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top
            ) {
                Text(
                    text = channel.name,
                    color = if (isSelected) whiteColor else lightGrayColor,
                    fontSize = 13.sp,
                    fontWeight = if (isSelected) FontWeight.Bold else FontWeight.SemiBold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.bodySmall
                )
            }

            // Indicador de favorito a la derecha
            if (isFavorite) {
                // The star and its click target exist only for favorites, so onFavoriteClick can
                // only be reached from a favorite row.
                Icon(
                    imageVector = Icons.Default.Star,
                    contentDescription = "Favorito",
                    modifier = Modifier
                        .size(16.dp)
                        .clickable { onFavoriteClick() },
                    tint = Color(0xFFFFD700)
                )
            }
        }
    }
}
