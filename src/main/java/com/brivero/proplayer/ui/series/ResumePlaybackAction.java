/*
 * Resumes a series from its stored episode, in one of two modes picked by constructor argument
 * order. Both modes set the playing state to false and ask the view model to load the playlist for
 * resume, passing a SeriesPlaybackLauncher and a SeriesIdCallback tagged with the mode. Mode 0
 * first clears the saved progress for the resume episode.
 */
package com.brivero.proplayer.ui.series;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import com.brivero.proplayer.data.model.Series;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ResumePlaybackAction implements Function0 {
    /**
     * Set to 0 when built with (series, viewModel, ...) and 1 when built with (viewModel, series,
     * ...); only invoke reads it.
     */
    public final int $switchingField;
    public final Series $series;
    public final SeriesViewModel $viewModel;
    public final MutableState $playingState;
    public final Context $context;
    public final Function1 $onResult;

    public ResumePlaybackAction(Series series, SeriesViewModel viewModel, MutableState playingState,
                                                Context context, Function1 onResult) {
        this.$switchingField = 0;
        this.$series = series;
        this.$viewModel = viewModel;
        this.$playingState = playingState;
        this.$context = context;
        this.$onResult = onResult;
    }

    public ResumePlaybackAction(SeriesViewModel viewModel, Series series, MutableState playingState,
                                                Context context, Function1 onResult) {
        this.$switchingField = 1;
        this.$viewModel = viewModel;
        this.$series = series;
        this.$playingState = playingState;
        this.$context = context;
        this.$onResult = onResult;
    }

    @Override
    public final Object invoke() {
        switch($switchingField) {
    case 0: {
        // The playing flag is set to false before the load call starts.
        $playingState.setValue(false);
        Series series = $series;
        // The progress key is the series id and the resume episode id joined by an underscore; for
        // example, series 42 resuming episode 7 gives "42_7".
        String progressKey = series.getSeriesId() + "_" + series.getResumeEpisodeId();
        $viewModel.clearProgress(progressKey);
        $viewModel.loadAndSetupPlaylistForResume(
            series,
            new SeriesPlaybackLauncher(series, $context, 0),
            new SeriesIdCallback($onResult, series, 0)
        );
        return Unit.INSTANCE;
    }
    // Any value other than 0 takes this path, which keeps the saved progress and only reloads the
    // playlist.
    default:
        $playingState.setValue(false);
        Series series = $series;
        $viewModel.loadAndSetupPlaylistForResume(
            series,
            new SeriesPlaybackLauncher(series, $context, 1),
            new SeriesIdCallback($onResult, series, 1)
        );
        return Unit.INSTANCE;
}
    }
}
