/*
 * Captures every argument of a top-bar composable so Compose can call it again later with a
 * Composer. Variant 0 re-runs the movie top bar in MoviesNetflixScreenKt, and any other value
 * re-runs the series top bar in SeriesNetflixScreenKt, both with the same parameter list in the
 * same order. Every field is final, so each re-run draws the bar from the values taken at
 * construction.
 */
package com.brivero.proplayer.ui.movies;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;

import com.brivero.proplayer.ui.series.SeriesNetflixScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class NetflixScreenContent implements Function2 {
    // Selects which lambda body invoke runs.
    public final int variant;
    public final FocusRequester focusRequester;
    public final FocusRequester nextFocusRequester;
    public final Function0 onToggle;
    public final Function1 onQueryChange;
    public final Function0 onBack;
    public final Function0 onSubmit;
    public final Modifier modifier;
    /**
     * Changed-flag mask from the first call; invoke sets bit 0 on it before passing it on.
     */
    public final int changed;
    /**
     * Default-argument mask, passed on untouched so the callee applies the same defaults as on the
     * first call.
     */
    public final int defaults;
    public final boolean active;
    public final String query;

    /**
     * Parameter order differs from field order; the final int picks the variant, and the two
     * before it are changed and then defaults.
     */
    public NetflixScreenContent(boolean z, String str, FocusRequester focusRequester, FocusRequester focusRequester2, Function0 function0, Function1 function1, Function0 function02, Function0 function03, Modifier modifier, int i, int i2, int i3) {
        this.variant = i3;
        this.active = z;
        this.query = str;
        this.focusRequester = focusRequester;
        this.nextFocusRequester = focusRequester2;
        this.onToggle = function0;
        this.onQueryChange = function1;
        this.onBack = function02;
        this.onSubmit = function03;
        this.modifier = modifier;
        this.changed = i;
        this.defaults = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                // The Integer argument's value is ignored and the captured changed, with the force
                // bit set and through updateChangedFlags, and defaults are passed instead.
                Composer composer = (Composer) obj;
                MoviesNetflixScreenKt.MovieNetflixTopBar(this.active, this.query, this.focusRequester, this.nextFocusRequester, this.onToggle, this.onQueryChange, this.onBack, this.onSubmit, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
                return Unit.INSTANCE;
            // Any variant other than 0 lands here, negative values included.
            default:
                Composer composer2 = (Composer) obj;
                SeriesNetflixScreenKt.SeriesNetflixTopBar(this.active, this.query, this.focusRequester, this.nextFocusRequester, this.onToggle, this.onQueryChange, this.onBack, this.onSubmit, this.modifier, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
                return Unit.INSTANCE;
        }
    }
}
