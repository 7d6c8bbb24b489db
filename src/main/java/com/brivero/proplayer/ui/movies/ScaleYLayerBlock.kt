/*
 * Applies one animated float from a Compose State to both the horizontal and vertical scale of a
 * graphics layer.
 */
package com.brivero.proplayer.ui.movies

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

class ScaleYLayerBlock(
    private val state: State<Float>
) : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(scope: GraphicsLayerScope) {
        scope.scaleX = state.value
        scope.scaleY = state.value
    }
}
