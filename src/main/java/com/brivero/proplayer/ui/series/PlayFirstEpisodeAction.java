/*
 * Starts playback at the first episode in the series detail state. It captures everything
 * launchPlayer needs, looks up the first episode when invoked, and passes it with the details,
 * info, state and view model to SeriesDetailScreenKt.launchPlayer. ResumeOrPlayAction also hands
 * an instance to the view model when resuming from history.
 */
package com.brivero.proplayer.ui.series;

import android.content.Context;

import com.brivero.proplayer.data.model.Episode;
import com.brivero.proplayer.data.model.SeriesDetails;
import com.brivero.proplayer.data.model.SeriesInfo;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class PlayFirstEpisodeAction implements Function0 {
    public final SeriesDetailState $detailState;
    public final SeriesDetails $details;
    public final SeriesViewModel $viewModel;
    public final int $seriesIndex;
    public final SeriesInfo $info;
    public final Context $context;

    public PlayFirstEpisodeAction(SeriesDetailState detailState, SeriesDetails details,
                                                SeriesViewModel viewModel, int seriesIndex, SeriesInfo info,
                                                Context context) {
        this.$detailState = detailState;
        this.$details = details;
        this.$viewModel = viewModel;
        this.$seriesIndex = seriesIndex;
        this.$info = info;
        this.$context = context;
    }

    @Override
    public final Object invoke() {
        SeriesDetailState state = $detailState;
        // Episodes are read when the action is invoked, not when it is built, so a list filled in
        // later is still seen. An empty list gives null.
        Episode first = (Episode) CollectionsKt.firstOrNull(state.getEpisodes());
        // With no episodes the action does nothing and returns Unit.
        if (first != null) {
            SeriesDetailScreenKt.launchPlayer($seriesIndex,
                $context, first, $details, $info, state,
                $viewModel);
        }
        return Unit.INSTANCE;
    }
}
