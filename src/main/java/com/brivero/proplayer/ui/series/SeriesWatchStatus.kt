package com.brivero.proplayer.ui.series

/** Estado de visionado de una serie completa (SeriesViewModel.getSeriesGlobalStatus). */
enum class SeriesWatchStatus { UNWATCHED, IN_PROGRESS, WATCHED }
