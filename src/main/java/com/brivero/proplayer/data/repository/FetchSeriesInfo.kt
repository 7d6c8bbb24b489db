package com.brivero.proplayer.data.repository

import com.brivero.proplayer.data.model.SeriesInfo

/** Fetches the series info for the given series id */
suspend fun ContentRepository.getSeriesInfo(seriesId: Int): SeriesInfo =
    api.getSeriesInfo(username, password, seriesId = seriesId)
