package com.brivero.proplayer.ui.series

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

// Applies the animated scale to the graphics layer
internal class ScaleYFromState(
    private val state: State<Float>,
) : (GraphicsLayerScope) -> Unit {
    /**
     * Applies the same value to both axes. Reading it here updates only the layer, not the
     * composition.
     */
    override fun invoke(p1: GraphicsLayerScope) {
        p1.scaleX = state.value
        p1.scaleY = state.value
    }
}
