package com.brivero.proplayer.ui.player

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.KeyframesSpec

/** Keyframes of a 1s cycle that lift the value to -10 with a delay of 150ms per index. */
class FullscreenPlayerComposable(private val index: Int) : (KeyframesSpec.KeyframesSpecConfig<Float>) -> Unit {
    override fun invoke(kf: KeyframesSpec.KeyframesSpecConfig<Float>) {
        kf.durationMillis = 1000
        with(kf) { 0f at 0 }
        // The value stays at 0 until index*150ms. For index 2 it rises at 300ms, peaks at 500ms
        // and is back at 0 by 700ms.
        with(kf) { 0f at index * 150 }
        with(kf) { -10f at index * 150 + 200 using FastOutSlowInEasing }
        // Index 4 is the largest whose keyframes stay within the 1000ms cycle.
        with(kf) { 0f at index * 150 + 400 }
        with(kf) { 0f at 1000 }
    }
}
