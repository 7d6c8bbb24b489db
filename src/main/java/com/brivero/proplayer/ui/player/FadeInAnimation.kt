/*
 * Suspends the caller until the fade ends or is cancelled, so code after fadeIn runs only once the
 * animation stops.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween

/** Animates alpha to 1 over 4 seconds. */
internal suspend fun fadeIn(alphaAnim: Animatable<Float, AnimationVector1D>) {
    // FastOutSlowInEasing moves quickly at first and slows near full opacity.
    alphaAnim.animateTo(1f, animationSpec = tween(durationMillis = 4000, easing = FastOutSlowInEasing))
}
