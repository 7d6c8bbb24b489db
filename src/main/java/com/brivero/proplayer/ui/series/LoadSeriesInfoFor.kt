package com.brivero.proplayer.ui.series

import androidx.compose.runtime.Composable

// Carga la información de la serie al entrar en la composición
@Composable
private fun LoadSeriesInfoFor(m: SeriesViewModel, idx: Int) {
    // Keyed on idx: reloads when idx changes, cancelled on leaving composition.
    androidx.compose.runtime.LaunchedEffect(idx) { m.loadSeriesInfo(idx) }
}
