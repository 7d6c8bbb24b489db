package com.brivero.proplayer.ui.series

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.brivero.proplayer.ui.components.ActivePanel

/**
 * LaunchedEffect — si hay serie seleccionada y el panel activo es CATEGORÍAS,
 * pasa el panel activo a CONTENT y copia el índice guardado en el índice destino.
 */
suspend fun seriesRailsFocusEffect(
    state: SeriesState,
    activePanel: MutableState<ActivePanel>,
    savedIndex: MutableIntState,
    targetIndex: MutableIntState
) {
    // Nothing happens unless a series was focused before.
    state.lastFocusedSeriesId?.let {
        // Acts only while CATEGORIES is active, so a repeat run after switching to CONTENT changes
        // nothing.
        if (activePanel.value == ActivePanel.CATEGORIES) {
            activePanel.value = ActivePanel.CONTENT
            targetIndex.intValue = savedIndex.intValue
        }
    }
}
