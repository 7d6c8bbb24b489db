/*
 * Callback class behind three effects, with the branch chosen by the constructor. Branch 0 is a
 * disposable-effect body that registers a FullscreenResumeObserver on a lifecycle and returns a
 * handle that unregisters it. Branch 1 handles a Movie click and the last branch a Series click.
 * For both, the resume dialog opens only when the pending selection holds one of two marker
 * strings and a resume point exists; otherwise the click callback receives the item's id.
 */
package com.brivero.proplayer.ui.livetv

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner
import com.brivero.proplayer.data.model.LiveStream
import com.brivero.proplayer.data.model.Movie
import com.brivero.proplayer.data.model.Series
import com.brivero.proplayer.ui.movies.MoviesState
import com.brivero.proplayer.ui.series.SeriesViewModel

class LiveTvEffectHandler(val branch: Int, val owner: Any?, val callback: Any?, val pendingSelection: MutableState<*>, val selectedItem: MutableState<Any?>, val showResumeDialog: MutableState<Any?>, val categoryIndex: MutableState<*>, val channelIndex: MutableState<*>) : (Any?) -> Any {
    /**
     * The branch arrives as the last argument, and the two int states move to the end of the field
     * list.
     */
    constructor(p1: Any?, p2: (Any?) -> Any?, p3: MutableIntState, p4: MutableIntState, p5: MutableState<*>, p6: MutableState<Any?>, p7: MutableState<Any?>, p8: Int) : this(p8, p1, p2, p5, p6, p7, p3, p4)

    constructor(p1: LifecycleOwner, p2: LiveTvViewModel, p3: MutableState<*>, p4: MutableState<Any?>, p5: MutableState<Any?>, p6: MutableState<*>, p7: MutableState<*>) : this(0, p1, p2, p3, p4, p5, p6, p7)

    override fun invoke(p1: Any?): Any {
        when (branch) {
            0 -> {
            val owner = owner as LifecycleOwner
            val viewModel = callback as LiveTvViewModel
            // The same holders are cast to the observer's expected types, including categoryIndex
            // as a LiveStream state.
            val observer = FullscreenResumeObserver(viewModel, pendingSelection as MutableState<Boolean>, selectedItem as MutableState<Boolean>, showResumeDialog as MutableState<Boolean>, categoryIndex as MutableState<LiveStream>, channelIndex as MutableState<Boolean>)
            owner.lifecycle.addObserver(observer)
            // Removing the observer in dispose keeps it from outliving the effect; each re-run of
            // the effect adds a fresh observer.
            return object : DisposableEffectResult {
                override fun dispose() {
                    owner.lifecycle.removeObserver(observer)
                }
            }
        }
            1 -> {
            val moviesState = owner as MoviesState
            val onItemClick = callback as (Any?) -> Unit
            val categoryIndex = categoryIndex as MutableIntState
            val channelIndex = channelIndex as MutableIntState
            val movie = p1 as Movie
            // The value of the first int state is copied into the second before the branch is
            // chosen.
            channelIndex.intValue = categoryIndex.intValue
            val isReturningFromFullscreen = pendingSelection.value == "___continuar___" || pendingSelection.value == "___reciente___"
            // Ids are compared as strings, so streamId 42 matches an entry whose id is "42".
            val hasAsyncResumePosition = moviesState.resumableMovies.any { it.id == movie.streamId.toString() }
            // Example: pendingSelection holds the second marker and id "42" is resumable, so the
            // movie is stored and the dialog flag is set, and onItemClick is not called.
            if (isReturningFromFullscreen && hasAsyncResumePosition) { selectedItem.value = movie; showResumeDialog.value = true }
            else { onItemClick(movie.streamId) }
        }
            else -> {
            val series = p1 as Series
            val seriesViewModel = owner as SeriesViewModel
            val onItemClick = callback as (Any?) -> Unit
            val categoryIndex = categoryIndex as MutableIntState
            val channelIndex = channelIndex as MutableIntState
            channelIndex.intValue = categoryIndex.intValue
            // The focused series is set before branching, so it is updated even when the dialog
            // opens instead of the click callback.
            seriesViewModel.setFocusedSeries(series.seriesId)
            val isReturningFromFullscreen = pendingSelection.value == "___continuar___" || pendingSelection.value == "___reciente___"
            // With no marker, or a null resumeEpisodeId, the click passes straight through with
            // the series id.
            if (!isReturningFromFullscreen || series.resumeEpisodeId == null) onItemClick(series.seriesId)
            else { selectedItem.value = series; showResumeDialog.value = true }
        }
        }
        // Only branch 0 returns a dispose handle; the click branches fall through to Unit.
        return Unit
    }
}
