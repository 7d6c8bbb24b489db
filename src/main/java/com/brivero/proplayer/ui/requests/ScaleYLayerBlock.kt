/*
 * Sets a graphics layer's scaleY from a_2.j applied to the state value, the layer scope and the
 * state.
 */
package com.brivero.proplayer.ui.requests

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
import com.google.android.exoplayer2.source.ads.a_2

/** Function1<GraphicsLayerScope, Unit> */
class ScaleYLayerBlock(
    val state: State<*>,
    val kind: Int,
) : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(it: GraphicsLayerScope) {
        // Both branches are identical, so kind has no effect.
        when (this.kind) {
            0 -> {
                // A state value or result that is not a Number throws ClassCastException.
                it.scaleY = (a_2.j(
                    state.value as Number,
                    it,
                    state,
                ) as Number).toFloat()
            }
            else -> {
                it.scaleY = (a_2.j(
                    state.value as Number,
                    it,
                    state,
                ) as Number).toFloat()
            }
        }
    }
}
