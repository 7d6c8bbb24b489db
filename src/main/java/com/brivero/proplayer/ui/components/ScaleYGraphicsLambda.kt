/*
 * Turns an animated state value into a drawing effect chosen by variant. Most variants set a
 * graphics layer's vertical scale from what a_2.j returns. Variant 14 and any variant outside 0 to
 * 19 use the raw value as alpha. Variant 17 instead draws a 270-degree arc whose start angle is
 * the animated value, so animating that angle makes the arc rotate. Only variant 17 expects a
 * DrawScope, and every other variant casts its input to GraphicsLayerScope, so each block must be
 * installed where its variant's scope type is delivered.
 */
package com.brivero.proplayer.ui.components

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import com.google.android.exoplayer2.source.ads.a_2
import com.brivero.proplayer.ui.theme.primaryColor

/** Animation-driven draw block: scales or fades a graphics layer, or draws a spinner arc (variant 17). */
class ScaleYGraphicsLambda(
    @JvmField val animatedValue: State<*>,
    @JvmField val variant: Int
) : Function1<Any?, Any?> {

    /**
     * Every branch casts animatedValue.value to Number, so the state must hold a numeric value or
     * the cast throws.
     */
    override fun invoke(input: Any?): Any? {
        when (variant) {
            0 -> {
                // The input cast happens inside each branch, so passing the wrong scope type fails
                // only when the block is first invoked.
                val scope = input as GraphicsLayerScope
                // Variants 0 to 13, 15, 16, 18 and 19 all run this same assignment, and only the
                // variant number differs between them.
                scope.scaleY = (a_2.j(animatedValue.value as Number, scope, animatedValue) as Number).toFloat()
            }
            1 -> {
                val scope = input as GraphicsLayerScope
                scope.scaleY = (a_2.j(animatedValue.value as Number, scope, animatedValue) as Number).toFloat()
            }
            2 -> {
                val scope = input as GraphicsLayerScope
                scope.scaleY = (a_2.j(animatedValue.value as Number, scope, animatedValue) as Number).toFloat()
            }
            3 -> {
                val scope = input as GraphicsLayerScope
                scope.scaleY = (a_2.j(animatedValue.value as Number, scope, animatedValue) as Number).toFloat()
            }
            4 -> {
                val scope = input as GraphicsLayerScope
                scope.scaleY = (a_2.j(animatedValue.value as Number, scope, animatedValue) as Number).toFloat()
            }
            5 -> {
                val scope = input as GraphicsLayerScope
                scope.scaleY = (a_2.j(animatedValue.value as Number, scope, animatedValue) as Number).toFloat()
            }
            6 -> {
                val scope = input as GraphicsLayerScope
                scope.scaleY = (a_2.j(animatedValue.value as Number, scope, animatedValue) as Number).toFloat()
            }
            7 -> {
                val scope = input as GraphicsLayerScope
                scope.scaleY = (a_2.j(animatedValue.value as Number, scope, animatedValue) as Number).toFloat()
            }
            8 -> {
                val scope = input as GraphicsLayerScope
                scope.scaleY = (a_2.j(animatedValue.value as Number, scope, animatedValue) as Number).toFloat()
            }
            9 -> {
                val scope = input as GraphicsLayerScope
                scope.scaleY = (a_2.j(animatedValue.value as Number, scope, animatedValue) as Number).toFloat()
            }
            10 -> {
                val scope = input as GraphicsLayerScope
                scope.scaleY = (a_2.j(animatedValue.value as Number, scope, animatedValue) as Number).toFloat()
            }
            11 -> {
                val scope = input as GraphicsLayerScope
                scope.scaleY = (a_2.j(animatedValue.value as Number, scope, animatedValue) as Number).toFloat()
            }
            12 -> {
                val scope = input as GraphicsLayerScope
                scope.scaleY = (a_2.j(animatedValue.value as Number, scope, animatedValue) as Number).toFloat()
            }
            13 -> {
                val scope = input as GraphicsLayerScope
                scope.scaleY = (a_2.j(animatedValue.value as Number, scope, animatedValue) as Number).toFloat()
            }
            14 -> {
                val scope = input as GraphicsLayerScope
                // The animated value is used directly as alpha, e.g. 0.5 gives a half-transparent
                // layer, with no scaling or offset applied.
                scope.alpha = (animatedValue.value as Number).toFloat()
            }
            15 -> {
                val scope = input as GraphicsLayerScope
                scope.scaleY = (a_2.j(animatedValue.value as Number, scope, animatedValue) as Number).toFloat()
            }
            16 -> {
                val scope = input as GraphicsLayerScope
                scope.scaleY = (a_2.j(animatedValue.value as Number, scope, animatedValue) as Number).toFloat()
            }
            17 -> {
                // This is the only variant whose input is a DrawScope rather than a
                // GraphicsLayerScope.
                val drawScope = input as DrawScope
                // primaryColor is read on each draw, and the gradient runs from that color at 10%
                // alpha up to full opacity.
                val accent = primaryColor
                with(drawScope) {
                    // No size or offset is passed, so the arc fills the whole draw area, and
                    // useCenter false leaves it open. With a start angle of 90 the arc covers 90
                    // to 360 degrees, so animating the start angle moves the arc without changing
                    // its length. The 4 dp stroke width is converted using the draw scope's
                    // density.
                    drawArc(
                        brush = Brush.sweepGradient(listOf(accent.copy(alpha = 0.1f), accent)),
                        startAngle = (animatedValue.value as Number).toFloat(),
                        sweepAngle = 270.0f,
                        useCenter = false,
                        style = Stroke(width = 4.dp.toPx(), cap = StrokeCap.Round)
                    )
                }
            }
            18 -> {
                val scope = input as GraphicsLayerScope
                scope.scaleY = (a_2.j(animatedValue.value as Number, scope, animatedValue) as Number).toFloat()
            }
            19 -> {
                val scope = input as GraphicsLayerScope
                scope.scaleY = (a_2.j(animatedValue.value as Number, scope, animatedValue) as Number).toFloat()
            }
            else -> {
                // Any variant outside 0 to 19 falls here and, like variant 14, uses the value as
                // alpha.
                val scope = input as GraphicsLayerScope
                scope.alpha = (animatedValue.value as Number).toFloat()
            }
        }
        return Unit
    }
}
