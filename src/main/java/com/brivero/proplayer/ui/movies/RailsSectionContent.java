/*
 * Captures the arguments of a top header bar so Compose can call the bar again with a Composer.
 * These are a long timestamp, the focus and loading flags, the search query and its visibility,
 * the favorites flag, two focus requesters, and the search-toggle, query-change and back
 * callbacks. Variant 0 re-runs MoviesRailsScreenKt.showMovieTopHeaderBar, and every other value
 * re-runs SeriesRailsScreenKt.SeriesTopHeaderBar. Both get the same eleven arguments in the same
 * order.
 */
package com.brivero.proplayer.ui.movies;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;

import com.brivero.proplayer.ui.series.SeriesRailsScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class RailsSectionContent implements Function2 {
    // Selects which lambda body invoke runs.
    public final int variant;
    public final FocusRequester searchFocusRequester;
    public final FocusRequester headerFocusRequester;
    public final Function0 onSearchToggle;
    public final Function1 onQueryChange;
    public final Function0 onBack;
    public final int changed;
    public final int defaults;
    /**
     * Forwarded unchanged as the first argument; this class never reads the value itself.
     */
    public final long timestamp;
    public final boolean isFocused;
    public final boolean isLoading;
    public final String searchQuery;
    public final boolean searchActive;
    public final boolean showFavorites;

    /**
     * The ints at the end are changed, defaults and then the variant.
     */
    public RailsSectionContent(long j, boolean z, boolean z2, String str, boolean z3, boolean z4, FocusRequester focusRequester, FocusRequester focusRequester2, Function0 function0, Function1 function1, Function0 function02, int i, int i2, int i3) {
        this.variant = i3;
        this.timestamp = j;
        this.isFocused = z;
        this.isLoading = z2;
        this.searchQuery = str;
        this.searchActive = z3;
        this.showFavorites = z4;
        this.searchFocusRequester = focusRequester;
        this.headerFocusRequester = focusRequester2;
        this.onSearchToggle = function0;
        this.onQueryChange = function1;
        this.onBack = function02;
        this.changed = i;
        this.defaults = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                // The Integer argument's value is ignored. The captured
                // changed, with the force bit set, and defaults are passed instead, both through
                // updateChangedFlags: the targets have no default parameters, so defaults holds
                // their second changed mask.
                Composer composer = (Composer) obj;
                MoviesRailsScreenKt.showMovieTopHeaderBar(this.timestamp, this.isFocused, this.isLoading, this.searchQuery, this.searchActive, this.showFavorites, this.searchFocusRequester, this.headerFocusRequester, this.onSearchToggle, this.onQueryChange, this.onBack, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.defaults));
                return Unit.INSTANCE;
            // Series header path; both masks are handled as in the Movie call.
            default:
                Composer composer2 = (Composer) obj;
                SeriesRailsScreenKt.SeriesTopHeaderBar(this.timestamp, this.isFocused, this.isLoading, this.searchQuery, this.searchActive, this.showFavorites, this.searchFocusRequester, this.headerFocusRequester, this.onSearchToggle, this.onQueryChange, this.onBack, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.defaults));
                return Unit.INSTANCE;
        }
    }
}
