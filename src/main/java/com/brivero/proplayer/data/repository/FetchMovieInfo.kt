package com.brivero.proplayer.data.repository

import com.brivero.proplayer.data.model.MovieInfo

/**
 * Fetches the VOD info for the given stream id.
 */
suspend fun ContentRepository.getVodInfo(vodId: Int): MovieInfo =
    api.getVodInfo(username, password, vodId = vodId)
