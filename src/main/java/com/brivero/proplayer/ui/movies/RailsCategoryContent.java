/*
 * Captures the arguments of one category row so Compose can call the row composable again with a
 * Composer. Variant 0 re-runs MoviesRailsScreenKt.showMovieCategoryItem, and any other value
 * re-runs SeriesRailsScreenKt.SeriesCategoryItem. Each receives the category, the index, the four
 * flags and the two callbacks, in that order. Nothing is recomputed, so the flags are the ones
 * current when the object was built.
 */
package com.brivero.proplayer.ui.movies;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.brivero.proplayer.data.model.Category;
import com.brivero.proplayer.ui.series.SeriesRailsScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class RailsCategoryContent implements Function2 {
    // Selects which lambda body invoke runs.
    public final int variant;
    public final boolean isSelected;
    public final boolean isFocused;
    public final boolean isFirst;
    public final boolean isLast;
    public final Function0 onClick;
    public final Function0 onFocused;
    public final int changed;
    public final Category category;
    /**
     * Row position, passed straight through; it is not checked against isFirst or isLast.
     */
    public final int index;
    /**
     * Default-argument mask, passed on without going through updateChangedFlags, unlike changed.
     */
    public final int defaults;

    /**
     * The last three ints are changed, defaults and then the variant.
     */
    public RailsCategoryContent(Category category, int i, boolean z, boolean z2, boolean z3, boolean z4, Function0 function0, Function0 function02, int i2, int i3, int i4) {
        this.variant = i4;
        this.category = category;
        this.index = i;
        this.isSelected = z;
        this.isFocused = z2;
        this.isFirst = z3;
        this.isLast = z4;
        this.onClick = function0;
        this.onFocused = function02;
        this.changed = i2;
        this.defaults = i3;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                // The Integer argument's value is unused. The
                // captured changed, with the force bit set and through updateChangedFlags, and
                // defaults are passed on, so each replay reuses the values from construction.
                Composer composer = (Composer) obj;
                MoviesRailsScreenKt.showMovieCategoryItem(this.category, this.index, this.isSelected, this.isFocused, this.isFirst, this.isLast, this.onClick, this.onFocused, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
                return Unit.INSTANCE;
            // Series rows use the same call shape and flag handling.
            default:
                Composer composer2 = (Composer) obj;
                SeriesRailsScreenKt.SeriesCategoryItem(this.category, this.index, this.isSelected, this.isFocused, this.isFirst, this.isLast, this.onClick, this.onFocused, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
                return Unit.INSTANCE;
        }
    }
}
