/*
 * Turns a click into an id callback. A non-null movie sends its stream id to onMovieClick;
 * otherwise a non-null series sends its series id to onSeriesClick.
 */
package com.brivero.proplayer.ui.home;

import com.brivero.proplayer.data.model.Movie;
import com.brivero.proplayer.data.model.Series;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class MediaClickHandler implements Function0 {
    public final Movie movie;
    public final Function1 onMovieClick;
    public final Series series;
    public final Function1 onSeriesClick;

    public MediaClickHandler(Movie movie, Function1 onMovieClick, Series series, Function1 onSeriesClick) {
        this.movie = movie;
        this.onMovieClick = onMovieClick;
        this.series = series;
        this.onSeriesClick = onSeriesClick;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Movie movie = this.movie;
        // The movie wins when both are set, and when both are null the click does nothing.
        if (movie != null) {
            Integer streamId = movie.getStreamId();
            // The Integer id is passed as is, so a null stream id reaches the callback as null.
            onMovieClick.invoke(streamId);
        } else {
            Series series = this.series;
            if (series != null) {
                Integer seriesId = series.getSeriesId();
                onSeriesClick.invoke(seriesId);
            }
        }
        return Unit.INSTANCE;
    }
}
