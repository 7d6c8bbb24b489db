/*
 * Stores the arguments of one poster grid cell so Compose can redraw the cell from a Composer.
 * Variant 0 casts item to Movie and re-runs MoviesRailsScreenKt.showMovieGridItem; every other
 * variant casts it to Series and re-runs SeriesRailsScreenKt.SeriesGridItem. Both targets take the
 * same arguments in the same order.
 */
package com.brivero.proplayer.ui.movies;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.brivero.proplayer.data.model.Movie;
import com.brivero.proplayer.data.model.Series;
import com.brivero.proplayer.ui.series.SeriesRailsScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PosterItemContent implements Function2 {
    // Selects which lambda body invoke runs.
    public final int variant;
    /**
     * Must be a Movie for variant 0 and a Series for any other variant, or the cast in invoke
     * throws ClassCastException.
     */
    public final Object item;
    public final boolean isFocused;
    public final boolean isFavorite;
    public final Function0 onClick;
    public final Function0 onLongClick;
    public final Modifier modifier;
    public final int changed;
    /**
     * Default-argument mask, passed on as is so the target repeats the defaults of the first call.
     */
    public final int defaults;

    public PosterItemContent(Object obj, boolean z, boolean z2, Function0 function0, Function0 function02, Modifier modifier, int i, int i2, int i3) {
        this.variant = i3;
        this.item = obj;
        this.isFocused = z;
        this.isFavorite = z2;
        this.onClick = function0;
        this.onLongClick = function02;
        this.modifier = modifier;
        this.changed = i;
        this.defaults = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                // The Integer argument's value is ignored; the captured changed, with the force
                // bit set and through updateChangedFlags, and defaults are passed instead.
                Composer composer = (Composer) obj;
                MoviesRailsScreenKt.showMovieGridItem((Movie) this.item, this.isFocused, this.isFavorite, this.onClick, this.onLongClick, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
                return Unit.INSTANCE;
            // The Series branch handles the flags exactly as the Movie branch above.
            default:
                Composer composer2 = (Composer) obj;
                SeriesRailsScreenKt.SeriesGridItem((Series) this.item, this.isFocused, this.isFavorite, this.onClick, this.onLongClick, this.modifier, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
                return Unit.INSTANCE;
        }
    }
}
