/*
 * Sets a graphics layer's vertical scale from the value a_2.j returns for the current scaleState
 * value, the scope and the state, and sets alpha to 1.0 when selected or 0.6 otherwise. Every
 * variant branch assigns the same two properties, so variant does not change the result.
 */
package com.brivero.proplayer.ui.components

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
import com.google.android.exoplayer2.source.ads.a_2

/** Graphics layer block that scales by [scaleState] and dims the layer when not [selected]. */
class AlphaScaleGraphicsLambda(
    @JvmField val scaleState: State<*>,
    @JvmField val variant: Int,
    @JvmField val selected: Boolean
) : Function1<Any?, Any?> {

    override fun invoke(input: Any?): Any? {
        // The block must be invoked with a GraphicsLayerScope and scaleState must hold a Number,
        // or the casts throw ClassCastException.
        val scope = input as GraphicsLayerScope
        when (variant) {
            0 -> {
                scope.scaleY = (a_2.j(scaleState.value as Number, scope, scaleState) as Number).toFloat()
                scope.alpha = if (selected) 1.0f else 0.6f
            }
            1 -> {
                scope.scaleY = (a_2.j(scaleState.value as Number, scope, scaleState) as Number).toFloat()
                scope.alpha = if (selected) 1.0f else 0.6f
            }
            else -> {
                scope.scaleY = (a_2.j(scaleState.value as Number, scope, scaleState) as Number).toFloat()
                scope.alpha = if (selected) 1.0f else 0.6f
            }
        }
        return Unit
    }
}
