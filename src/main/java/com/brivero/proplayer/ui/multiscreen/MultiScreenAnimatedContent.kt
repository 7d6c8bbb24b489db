/*
 * Shows either the layout selection screen or the multi-player screen, depending on the selected
 * flag passed in by an animated content scope. Both branches draw on the shared state and view
 * model.
 */
package com.brivero.proplayer.ui.multiscreen

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.brivero.proplayer.ui.components.ComponentAction
import com.brivero.proplayer.ui.movies.MoviesActionHandler

@Suppress("UNCHECKED_CAST")
internal class MultiScreenAnimatedContent(
    private val state: MultiScreenState,
    private val model: MultiScreenViewModel,
    private val function: () -> Unit
) {
    @Composable
    operator fun invoke(animatedContentScope: AnimatedContentScope, selected: Boolean) {
        if (!selected) {
            // When nothing is selected, the layout picker gets a handler remembered per model, so
            // recomposition reuses it. The picker also gets the connection limits from state.
            renderLayoutSelectionScreen(
                remember(model) { MoviesActionHandler(model, 1) } as (MultiScreenLayout) -> Unit,
                function,
                state.maxConnections,
                state.activeConnections
            )
        } else {
            // This action is remembered against both state and model, so any new state object
            // rebuilds it.
            renderMultiPlayerScreen(
                state,
                model,
                remember(state, model) { ComponentAction(12, state, model) } as () -> Unit
            )
        }
    }
}
