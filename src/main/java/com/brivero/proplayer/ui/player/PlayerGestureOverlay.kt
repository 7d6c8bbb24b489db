package com.brivero.proplayer.ui.player

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BrightnessMedium
import androidx.compose.material.icons.filled.VolumeUp
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay

/** Which level the gesture indicator shows. */
enum class GestureIndicatorType { VOLUME, BRIGHTNESS }

/**
 * Touch layer over the video: a tap toggles the controls, a vertical drag on the left half sets
 * the window brightness (BrightnessDragHandler) and on the right half the music volume
 * (VolumeDragAction). While locked, touches do nothing and only the unlock button shows.
 */
@Composable
fun PlayerGestureOverlay(
    controlsVisible: Boolean,
    onToggleControls: () -> Unit,
    isLocked: Boolean,
    onLockChanged: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    val activity = context as? Activity
    val audioManager = remember { context.getSystemService(Context.AUDIO_SERVICE) as AudioManager }
    val maxVolume = remember { audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) }
    val volumeLevel = remember { mutableIntStateOf(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)) }
    val brightnessLevel = remember {
        mutableFloatStateOf(activity?.window?.attributes?.screenBrightness?.takeIf { it >= 0f } ?: 0.5f)
    }
    val dragAccumulatorY = remember { mutableFloatStateOf(0f) }
    val gestureIndicatorType = remember { mutableStateOf<GestureIndicatorType?>(null) }
    val gestureTriggerCount = remember { mutableIntStateOf(0) }

    // The indicator hides 1.5 s after the last step.
    LaunchedEffect(gestureTriggerCount.intValue) {
        if (gestureTriggerCount.intValue > 0) {
            delay(1500L)
            gestureIndicatorType.value = null
        }
    }

    Box(modifier) {
        if (!isLocked) {
            Row(
                Modifier
                    .fillMaxSize()
                    .pointerInput(Unit) { detectTapGestures(onTap = { onToggleControls() }) }
            ) {
                Box(
                    Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .pointerInput(activity) {
                            if (activity != null) {
                                detectVerticalDragGestures(onVerticalDrag = BrightnessDragHandler(
                                    this, activity, dragAccumulatorY, brightnessLevel, gestureIndicatorType, gestureTriggerCount
                                )::invoke)
                            }
                        }
                )
                Box(
                    Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .pointerInput(Unit) {
                            detectVerticalDragGestures(onVerticalDrag = VolumeDragAction(
                                this, maxVolume, audioManager, dragAccumulatorY, volumeLevel, gestureIndicatorType, gestureTriggerCount
                            )::invoke)
                        }
                )
            }
        }

        gestureIndicatorType.value?.let { type ->
            Box(Modifier.align(Alignment.Center)) {
                if (type == GestureIndicatorType.VOLUME) {
                    val level = if (maxVolume > 0) volumeLevel.intValue.toFloat() / maxVolume else 0f
                    updateGestureIndicator(type, level, "${(level * 100).toInt()}%")
                } else {
                    updateGestureIndicator(type, brightnessLevel.floatValue, "${(brightnessLevel.floatValue * 100).toInt()}%")
                }
            }
        }

        if (isLocked) {
            IconButton(
                onClick = { onLockChanged(false) },
                modifier = Modifier.align(Alignment.CenterStart).padding(24.dp)
            ) {
                ComposableSingletonsPlayerGestureOverlayKt.lambda1()
            }
        } else if (controlsVisible) {
            IconButton(
                onClick = { onLockChanged(true) },
                modifier = Modifier.align(Alignment.CenterStart).padding(24.dp)
            ) {
                ComposableSingletonsPlayerGestureOverlayKt.lambda2()
            }
        }
    }
}

/** The level indicator of a brightness or volume gesture: icon, bar and percentage. */
@Composable
fun updateGestureIndicator(gestureType: GestureIndicatorType, normalizedLevel: Float, label: String) {
    Column(
        Modifier
            .background(Color.Black.copy(alpha = 0.7f), RoundedCornerShape(12.dp))
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            imageVector = if (gestureType == GestureIndicatorType.VOLUME) Icons.Default.VolumeUp else Icons.Default.BrightnessMedium,
            contentDescription = null,
            tint = Color.White
        )
        LinearProgressIndicator(
            progress = { normalizedLevel.coerceIn(0f, 1f) },
            modifier = Modifier.width(120.dp).height(4.dp).padding(top = 0.dp),
            color = Color.White
        )
        Text(label, color = Color.White)
    }
}

/** Height in pixels of a pointer-input area, for the Java drag handlers (IntSize's accessors are not callable from Java). */
fun pointerAreaHeight(scope: androidx.compose.ui.input.pointer.PointerInputScope): Int = scope.size.height
