/*
 * Passes a captured series' id to a one-argument callback when invoked, then returns Unit.
 */
package com.brivero.proplayer.ui.series;

import com.brivero.proplayer.data.model.Series;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SeriesIdCallback implements Function0 {
    public final int $index;
    public final Function1 $callback;
    public final Series $series;

    public SeriesIdCallback(Function1 callback,
                             Series series, int index) {
        this.$index = index;
        this.$callback = callback;
        this.$series = series;
    }

    @Override
    public final Object invoke() {
        // Both branches are the same, so the index (0 or 1, from ResumePlaybackAction) does not
        // change the result.
        switch($index) {
            case 0: {
                // The id is read from the series when the callback is invoked and handed as an
                // Integer to the untyped Function1.
                Integer seriesId = $series.getSeriesId();
                $callback.invoke(seriesId);
                return Unit.INSTANCE;
            }
            default: {
                Integer seriesId = $series.getSeriesId();
                $callback.invoke(seriesId);
                return Unit.INSTANCE;
            }
        }
    }
}
