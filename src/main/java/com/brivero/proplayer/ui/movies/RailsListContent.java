/*
 * Captures the arguments of a category list panel so Compose can call the panel again with a
 * Composer. These are the categories with their counts, the selected index, the focus and loading
 * flags, the list state and its focus requester, and the click, focus, long-click, focus-right and
 * back callbacks. Variant 0 re-runs MoviesRailsScreenKt.showMovieCategoriesPanel, and every other
 * value re-runs SeriesRailsScreenKt.SeriesCategoriesPanel. Both get the same twelve arguments in
 * the same order.
 */
package com.brivero.proplayer.ui.movies;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;

import com.brivero.proplayer.ui.series.SeriesRailsScreenKt;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class RailsListContent implements Function2 {
    // Selects which lambda body invoke runs.
    public final int variant;
    public final FocusRequester listFocusRequester;
    public final LazyListState listState;
    public final Function1 onCategoryClick;
    public final Function1 onCategoryFocused;
    public final Function1 onCategoryLongClick;
    public final Function0 onFocusRight;
    public final Function0 onBack;
    public final int changed;
    /**
     * Second changed mask, forwarded through updateChangedFlags without the force bit.
     */
    public final int changed1;
    /**
     * Default-argument mask; unlike the two changed masks, it is not run through
     * updateChangedFlags.
     */
    public final int defaults;
    public final List categories;
    /**
     * invoke never reads this map; it only forwards it next to categories.
     */
    public final Map counts;
    public final int selectedIndex;
    public final boolean isFocused;
    public final boolean isLoading;

    /**
     * The constructor puts counts second and isLoading after listState; the last four ints are
     * changed, changed1, defaults and the variant.
     */
    public RailsListContent(List list, Map map, int i, boolean z, FocusRequester focusRequester, LazyListState lazyListState, boolean z2, Function1 function1, Function1 function12, Function1 function13, Function0 function0, Function0 function02, int i2, int i3, int i4, int i5) {
        this.variant = i5;
        this.categories = list;
        this.counts = map;
        this.selectedIndex = i;
        this.isFocused = z;
        this.listFocusRequester = focusRequester;
        this.listState = lazyListState;
        this.isLoading = z2;
        this.onCategoryClick = function1;
        this.onCategoryFocused = function12;
        this.onCategoryLongClick = function13;
        this.onFocusRight = function0;
        this.onBack = function02;
        this.changed = i2;
        this.changed1 = i3;
        this.defaults = i4;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                // The Integer argument's value is ignored. The captured
                // changed, with the force bit set, and changed1 go through updateChangedFlags;
                // defaults goes through unchanged.
                Composer composer = (Composer) obj;
                MoviesRailsScreenKt.showMovieCategoriesPanel(this.categories, this.counts, this.selectedIndex, this.isFocused, this.listFocusRequester, this.listState, this.isLoading, this.onCategoryClick, this.onCategoryFocused, this.onCategoryLongClick, this.onFocusRight, this.onBack, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.changed1), this.defaults);
                return Unit.INSTANCE;
            // Series list path, with the same argument order and flag handling.
            default:
                Composer composer2 = (Composer) obj;
                SeriesRailsScreenKt.SeriesCategoriesPanel(this.categories, this.counts, this.selectedIndex, this.isFocused, this.listFocusRequester, this.listState, this.isLoading, this.onCategoryClick, this.onCategoryFocused, this.onCategoryLongClick, this.onFocusRight, this.onBack, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.changed1), this.defaults);
                return Unit.INSTANCE;
        }
    }
}
