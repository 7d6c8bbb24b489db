/*
 * Toggles a series favourite in one of two modes, chosen by constructor. The detail-page form
 * carries an id, details and a state holder, and writes the view model's returned favourite flag
 * back into that state. The rail form carries a Series and only passes it to toggleFavorite.
 */
package com.brivero.proplayer.ui.series;

import androidx.compose.runtime.MutableState;

import com.brivero.proplayer.data.model.Series;
import com.brivero.proplayer.data.model.SeriesDetails;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FavoriteToggleAction implements Function0 {
    public final SeriesViewModel $viewModel;
    public final int $seriesId;
    public final SeriesDetails $details;
    public final MutableState $favoriteState;
    public final Series $series;

    /**
     * Detail-page form: $details and $favoriteState must be non-null, because invoke reads the
     * first and writes the second. $series stays null, which selects that path.
     */
    public FavoriteToggleAction(SeriesViewModel viewModel, int seriesId, SeriesDetails details,
                                                MutableState favoriteState) {
        this.$viewModel = viewModel;
        this.$seriesId = seriesId;
        this.$details = details;
        this.$favoriteState = favoriteState;
        this.$series = null;
    }

    // Card favourite toggle of the series rails: toggles the captured series.
    public FavoriteToggleAction(SeriesViewModel viewModel, Series series) {
        this.$viewModel = viewModel;
        this.$seriesId = series.getSeriesId();
        this.$details = null;
        this.$favoriteState = null;
        this.$series = series;
    }

    @Override
    public final Object invoke() {
        // A non-null $series marks the rail form and skips the details path.
        if ($series != null) {
            $viewModel.toggleFavorite($series);
            return Unit.INSTANCE;
        }
        SeriesDetails details = $details;
        String name = details.getName();
        // A null name or cover becomes an empty string before it reaches toggleFavoriteById.
        String safeName = name != null ? name : "";
        String cover = details.getCover();
        String safeCover = cover != null ? cover : "";
        Boolean newState = $viewModel.toggleFavoriteById($seriesId, safeName, safeCover);
        // The returned Boolean becomes the state's value, so the UI shows the flag the view model
        // returned rather than a local flip.
        $favoriteState.setValue(newState);
        return Unit.INSTANCE;
    }
}
