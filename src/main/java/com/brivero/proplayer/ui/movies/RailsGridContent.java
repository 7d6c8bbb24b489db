/*
 * Captures the full argument set of a content grid panel so Compose can call the panel again with
 * a Composer. The set covers the items with their selection, loading and focus flags, the grid
 * state, the column count, favorites, the header title and search fields, and the focus requesters
 * and callbacks. Variant 0 re-runs MoviesRailsScreenKt.showMovieContentGridPanel, and any other
 * value re-runs SeriesRailsScreenKt.SeriesContentGridPanel. Both get the same twenty-two arguments
 * in the same order, followed by three flag masks. invoke reads only final fields, so each call
 * repeats the values from construction.
 */
package com.brivero.proplayer.ui.movies;

import androidx.compose.foundation.lazy.grid.LazyGridState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;

import com.brivero.proplayer.ui.series.SeriesRailsScreenKt;

import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class RailsGridContent implements Function2 {
    // Selects which lambda body invoke runs.
    public final int variant;
    public final FocusRequester searchFocusRequester;
    public final FocusRequester headerFocusRequester;
    public final Function0 onSearchToggle;
    public final Function1 onQueryChange;
    public final Function0 onBack;
    public final Function0 onFocusLeft;
    public final Function1 onItemClick;
    public final Function1 onItemFocused;
    public final Function1 onToggleFavorite;
    public final Function0 onLoadMore;
    /**
     * First changed mask; it is the only one that gets bit 0 set in invoke.
     */
    public final int changed;
    /**
     * Second changed mask, for parameters later in the list; it is forwarded without the force
     * bit.
     */
    public final int changed1;
    /**
     * Goes through updateChangedFlags just like changed1.
     */
    public final int defaults;
    public final List items;
    public final int selectedIndex;
    public final boolean isFocused;
    public final boolean isLoading;
    public final FocusRequester gridFocusRequester;
    public final LazyGridState gridState;
    /**
     * Column count, passed through as is; no bound is checked here.
     */
    public final int columnCount;
    public final boolean showFavorites;
    /**
     * invoke never reads this set; it only forwards it to the panel.
     */
    public final Set favoriteIds;
    public final String title;
    public final boolean searchActive;
    public final String searchQuery;

    /**
     * Twenty-six parameters: the twenty-two panel arguments in call order, then changed, changed1,
     * defaults and, last, the variant.
     */
    public RailsGridContent(List list, int i, boolean z, boolean z2, FocusRequester focusRequester, LazyGridState lazyGridState, int i2, boolean z3, Set set, String str, boolean z4, String str2, FocusRequester focusRequester2, FocusRequester focusRequester3, Function0 function0, Function1 function1, Function0 function02, Function0 function03, Function1 function12, Function1 function13, Function1 function14, Function0 function04, int i3, int i4, int i5, int i6) {
        this.variant = i6;
        this.items = list;
        this.selectedIndex = i;
        this.isFocused = z;
        this.isLoading = z2;
        this.gridFocusRequester = focusRequester;
        this.gridState = lazyGridState;
        this.columnCount = i2;
        this.showFavorites = z3;
        this.favoriteIds = set;
        this.title = str;
        this.searchActive = z4;
        this.searchQuery = str2;
        this.searchFocusRequester = focusRequester2;
        this.headerFocusRequester = focusRequester3;
        this.onSearchToggle = function0;
        this.onQueryChange = function1;
        this.onBack = function02;
        this.onFocusLeft = function03;
        this.onItemClick = function12;
        this.onItemFocused = function13;
        this.onToggleFavorite = function14;
        this.onLoadMore = function04;
        this.changed = i3;
        this.changed1 = i4;
        this.defaults = i5;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                // The Integer argument is not used. The captured changed, with
                // the force bit set, changed1 and defaults are passed on through
                // updateChangedFlags, so every replay uses the values from construction time. The
                // targets have no default parameters, so defaults holds their third changed mask.
                Composer composer = (Composer) obj;
                MoviesRailsScreenKt.showMovieContentGridPanel(this.items, this.selectedIndex, this.isFocused, this.isLoading, this.gridFocusRequester, this.gridState, this.columnCount, this.showFavorites, this.favoriteIds, this.title, this.searchActive, this.searchQuery, this.searchFocusRequester, this.headerFocusRequester, this.onSearchToggle, this.onQueryChange, this.onBack, this.onFocusLeft, this.onItemClick, this.onItemFocused, this.onToggleFavorite, this.onLoadMore, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.changed1), RecomposeScopeImplKt.updateChangedFlags(this.defaults));
                return Unit.INSTANCE;
            // Series grid path, with the same argument order and mask handling as the Movie call.
            default:
                Composer composer2 = (Composer) obj;
                SeriesRailsScreenKt.SeriesContentGridPanel(this.items, this.selectedIndex, this.isFocused, this.isLoading, this.gridFocusRequester, this.gridState, this.columnCount, this.showFavorites, this.favoriteIds, this.title, this.searchActive, this.searchQuery, this.searchFocusRequester, this.headerFocusRequester, this.onSearchToggle, this.onQueryChange, this.onBack, this.onFocusLeft, this.onItemClick, this.onItemFocused, this.onToggleFavorite, this.onLoadMore, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.changed1), RecomposeScopeImplKt.updateChangedFlags(this.defaults));
                return Unit.INSTANCE;
        }
    }
}
