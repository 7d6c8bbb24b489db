/*
 * Packages an episode's play request as a no-argument callback. The constructor captures every
 * value needed, and each call hands all seven of them, in the same order, to launchPlayer.
 */
package com.brivero.proplayer.ui.series

import android.content.Context
import com.brivero.proplayer.data.model.Episode
import com.brivero.proplayer.data.model.SeriesDetails
import com.brivero.proplayer.data.model.SeriesInfo

internal class EpisodePlayAction(
    private val index: Int,
    private val context: Context,
    private val episode: Episode,
    private val details: SeriesDetails,
    private val info: SeriesInfo,
    private val state: SeriesDetailState,
    private val model: SeriesViewModel,
) : () -> Unit {
    /**
     * Nothing is computed here; the captured values are forwarded unchanged on every call.
     */
    override fun invoke() {
        launchPlayer(
            index,
            context,
            episode,
            details,
            info,
            state,
            model
        )
    }
}
