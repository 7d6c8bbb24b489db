/*
 * Turns a clicked item into the value handed to callback, with caseIndex choosing how. A history
 * item gets a rebuilt stream URL, a live channel becomes a new history entry, and an Int is
 * forwarded after the TMDB detail is dismissed.
 */
package com.brivero.proplayer.ui.home

import com.brivero.proplayer.data.local.WatchHistoryItem
import com.brivero.proplayer.data.model.LiveStream

class HomeItemClickLambda(
    val viewModel: HomeViewModel,
    val callback: (Any?) -> Unit,
    val caseIndex: Int
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (caseIndex) {
            0 -> {
                val freshUrl = viewModel.rebuildStreamUrl(p1 as WatchHistoryItem)
                // copy keeps the position and every other field, replacing only the URL.
                callback(p1.copy(streamUrl = freshUrl))
            }

            1 -> {
                val s = p1 as LiveStream
                // For streamId 42 the entry gets id "42", type "live", zero position and duration,
                // and an empty poster when streamIcon is null.
                callback(
                    WatchHistoryItem(
                        id = s.streamId.toString(),
                        type = "live",
                        name = s.name,
                        poster = s.streamIcon ?: "",
                        streamUrl = viewModel.getStreamUrl(s),
                        position = 0L,
                        duration = 0L
                    )
                )
            }

            2 -> {
                viewModel.dismissTmdbDetail()
                callback(p1 as Int)
            }

            else -> {
                viewModel.dismissTmdbDetail()
                callback(p1 as Int)
            }
        }
    }
}
