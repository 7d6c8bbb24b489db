/*
 * Captures every argument of one HomeScreenKt.NextvTmdbDetailDialog call so the call can be
 * repeated later from a Composer alone. Invoking it replays the call with the same item, movie,
 * series, favourite flag and three callbacks, then returns Unit whatever the dialog call produced.
 */
package com.brivero.proplayer.ui.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.brivero.proplayer.data.api.TmdbItem;
import com.brivero.proplayer.data.model.Movie;
import com.brivero.proplayer.data.model.Series;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class HomeCardComposable implements Function2 {
    public final TmdbItem item;
    public final Movie movie;
    public final Series series;
    public final boolean isFavorite;
    public final Function0 onClick;
    public final Function1 onSelect;
    public final Function1 onLongPress;
    public final int changedFlags;

    public HomeCardComposable(TmdbItem item, Movie movie, Series series, boolean isFavorite, Function0 onClick, Function1 onSelect, Function1 onLongPress, int changedFlags) {
        this.item = item;
        this.movie = movie;
        this.series = series;
        this.isFavorite = isFavorite;
        this.onClick = onClick;
        this.onSelect = onSelect;
        this.onLongPress = onLongPress;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The int argument is unused, and changedFlags is forwarded with the force bit set.
        Composer composer = (Composer) obj;
        // Example: captured changedFlags of 6 reach the call as updateChangedFlags(7). obj must be
        // a Composer or the cast throws, but obj2 is never cast, so null or a non-Number second
        // argument passes without error.
        HomeScreenKt.NextvTmdbDetailDialog(this.item, this.movie, this.series, this.isFavorite, this.onClick, this.onSelect, this.onLongPress, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
        return Unit.INSTANCE;
    }
}
