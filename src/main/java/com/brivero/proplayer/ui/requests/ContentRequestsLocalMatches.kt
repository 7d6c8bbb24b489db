/*
 * Composes the local matches section, reading matches from observed state so it recomposes on
 * change, with select and dismiss callbacks tied to the view model.
 */
package com.brivero.proplayer.ui.requests

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.brivero.proplayer.ui.epg.EpgGuideActionHandler

internal class ContentRequestsLocalMatches(
    private val model: ContentRequestsViewModel,
    private val onFirst: (Int) -> Unit,
    private val onSecond: (Int) -> Unit,
    private val state: State<ContentRequestsState>,
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
    val matches = state.value.localMatches
    // Reused across recompositions until the model or either callback changes.
    val onSelect = remember(model, onFirst, onSecond) { EpgGuideActionHandler(model, onFirst, onSecond, 8) }
    // Rebuilt only when the model changes.
    val onDismiss = remember(model) { ContentRequestsViewModelAction(model, 1) }
    LocalMatchesSection(
        matches = matches,
        onSelect = onSelect,
        onDismiss = onDismiss,
    )

    }
}
