/*
 * Builds staggered bounce keyframes: each value holds at 0, dips after a delay that scales with
 * delay, returns to 0 and stays there until the cycle ends.
 */
package com.brivero.proplayer.ui.livetv

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.KeyframesSpec

class LiveTvKeyframesSpec(
    private val delay: Int,
    private val mode: Int
) : (KeyframesSpec.KeyframesSpecConfig<Float>) -> Unit {
    override fun invoke(spec: KeyframesSpec.KeyframesSpecConfig<Float>) {
        when (mode) {
            // With delay 2 the dip starts at 400 ms, reaches -10 at 700 ms and is back to 0 by
            // 1000 ms. The keyframes fit inside 1200 ms only while delay is at most 3.
            0 -> { spec.durationMillis = 1200
                spec.run { 0f at 0 }
                spec.run { 0f at delay * 200 }
                spec.run { -10f at delay * 200 + 300 with FastOutSlowInEasing }
                spec.run { 0f at delay * 200 + 600 }
                spec.run { 0f at 1200 } }
            // Mode 1 and the fallback are identical. With delay 2 the dip starts at 300 ms,
            // reaches -8 at 500 ms and returns by 700 ms; delay must stay at most 4 to fit within
            // 1000 ms.
            1 -> { spec.durationMillis = 1000
                spec.run { 0f at 0 }
                spec.run { 0f at delay * 150 }
                spec.run { -8f at delay * 150 + 200 with FastOutSlowInEasing }
                spec.run { 0f at delay * 150 + 400 }
                spec.run { 0f at 1000 } }
            else -> { spec.durationMillis = 1000
                spec.run { 0f at 0 }
                spec.run { 0f at delay * 150 }
                spec.run { -8f at delay * 150 + 200 with FastOutSlowInEasing }
                spec.run { 0f at delay * 150 + 400 }
                spec.run { 0f at 1000 } }
        }
    }
}
