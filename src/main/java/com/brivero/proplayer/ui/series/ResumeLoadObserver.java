/*
 * Reloads series info for the captured id when the lifecycle resumes, by calling loadSeriesInfo on
 * the view model.
 */
package com.brivero.proplayer.ui.series;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class ResumeLoadObserver implements LifecycleEventObserver {
    public final SeriesDetailState $state;
    public final SeriesViewModel $viewModel;
    public final int $seriesId;

    public ResumeLoadObserver(SeriesDetailState state, SeriesViewModel viewModel,
                                                int seriesId) {
        this.$state = state;
        this.$viewModel = viewModel;
        this.$seriesId = seriesId;
    }

    @Override
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        // Reloads only when info has already been loaded once and no load is running, so a resume
        // during the first load does not start a second request.
        if (event == Lifecycle.Event.ON_RESUME &&
                $state.getSeriesInfo() != null &&
                !$state.isLoading()) {
            $viewModel.loadSeriesInfo($seriesId);
        }
    }
}
