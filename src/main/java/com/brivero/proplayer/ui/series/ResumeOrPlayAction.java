/*
 * Handles the play action of a series page by either resuming from watch history or starting the
 * first episode. When resuming, it gives the view model a launcher for the history item and a
 * PlayFirstEpisodeAction built from the same captured values, so both paths share the same inputs.
 * Otherwise it launches the first episode directly through launchPlayer.
 */
package com.brivero.proplayer.ui.series;

import android.content.Context;

import com.brivero.proplayer.data.local.WatchHistoryItem;
import com.brivero.proplayer.data.model.Episode;
import com.brivero.proplayer.data.model.SeriesDetails;
import com.brivero.proplayer.data.model.SeriesInfo;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class ResumeOrPlayAction implements Function0 {
    public final boolean $resumeFromHistory;
    public final WatchHistoryItem $historyItem;
    public final SeriesViewModel $viewModel;
    public final SeriesDetailState $detailState;
    public final int $seriesIndex;
    public final SeriesDetails $details;
    public final Context $context;
    public final SeriesInfo $info;

    public ResumeOrPlayAction(boolean resumeFromHistory, WatchHistoryItem historyItem, SeriesViewModel viewModel,
                                                SeriesDetailState detailState, int seriesIndex, SeriesDetails details,
                                                Context context, SeriesInfo info) {
        this.$resumeFromHistory = resumeFromHistory;
        this.$historyItem = historyItem;
        this.$viewModel = viewModel;
        this.$detailState = detailState;
        this.$seriesIndex = seriesIndex;
        this.$details = details;
        this.$context = context;
            this.$info = info;
    }

    @Override
    public final Object invoke() {
        // Resuming needs both the flag and a history item; a true flag with a null item falls
        // through to the first-episode path.
        if ($resumeFromHistory && $historyItem != null) {
            // The launcher carries the history item, and the third argument repeats the else
            // branch's first-episode behaviour; which of them runs is up to
            // resumeSeriesFromHistory.
            $viewModel.resumeSeriesFromHistory(
                $historyItem,
                new EpisodePlaybackLauncher($seriesIndex, $details, $context,
                    $historyItem),
                new PlayFirstEpisodeAction($detailState, $details, $viewModel, $seriesIndex,
                    $info, $context)
            );
        } else {
            // Episodes are read when the action is invoked; an empty list makes the action do
            // nothing.
            Episode first = (Episode) CollectionsKt.firstOrNull(
                $detailState.getEpisodes());
            if (first != null) {
                SeriesDetailScreenKt.launchPlayer($seriesIndex,
                    $context, first, $details, $info,
                    $detailState, $viewModel);
            }
        }
        return Unit.INSTANCE;
    }
}
