/*
 * Replays the expiration warning dialog (kind 0), the movie detail screen (kind 1) or the series
 * detail screen (any other kind) when Compose restarts their scope. Two object fields change type
 * with kind, and invoke casts them back before the call. The first constructor always yields kind
 * 0; the second takes its kind from the caller and suits the two detail screens.
 */
package com.brivero.proplayer.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.lifecycle.ViewModel;

import com.brivero.proplayer.ui.movies.MovieDetailScreenKt;
import com.brivero.proplayer.ui.movies.MoviesViewModel;
import com.brivero.proplayer.ui.series.SeriesDetailScreenKt;
import com.brivero.proplayer.ui.series.SeriesViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Recomposition callback for the expiration warning dialog (kind 0), movie details (kind 1) or series details (kind 2).
public final class ViewModelScreenLambda implements Function2 {
    public final int kind;
    /**
     * First argument to every target, forwarded as an int.
     */
    public final int $content;
    /**
     * Holds the dialog message String for kind 0 and the Function1 selection callback for the
     * detail screens.
     */
    public final Object $interactionSource;
    public final Function0 $date;
    /**
     * Holds the confirm callback for kind 0 and the MoviesViewModel or SeriesViewModel for the
     * detail screens; a ViewModel stored with kind 0 would fail the Function0 cast.
     */
    public final Object $scrollState;
    public final int $$changed;
    public final int $$default;

    /**
     * Stores the message String and confirm callback in the fields that the kind 0 branch casts
     * back.
     */
    public ViewModelScreenLambda(int content, String interactionSource, Function0 date, Function0 scrollState, int changed, int defaultFlags) {
        this.kind = 0;
        this.$content = content;
        this.$interactionSource = interactionSource;
        this.$date = date;
        this.$scrollState = scrollState;
        this.$$changed = changed;
        this.$$default = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (kind) {
            case 0:
                {
                    String message = (String) this.$interactionSource;
                    Function0 onConfirm = (Function0) this.$scrollState;
                    Composer composer = (Composer) composerArg;
                    // As in every branch, $$changed gets its low bit set and passes through
                    // updateChangedFlags, while $$default is forwarded as is.
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags($$changed | 1);
                    AppDialogsKt.ExpirationWarningDialog($content, message, $date, onConfirm, composer, updateChangedFlags, $$default);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    Function1 onSelect = (Function1) this.$interactionSource;
                    MoviesViewModel viewModel = (MoviesViewModel) this.$scrollState;
                    Composer composer = (Composer) composerArg;
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags($$changed | 1);
                    MovieDetailScreenKt.MovieDetailScreen($content, $date, onSelect, viewModel, composer, updateChangedFlags, $$default);
                    return Unit.INSTANCE;
                }
            // Any kind other than 0 and 1 casts to SeriesViewModel, so a MoviesViewModel stored
            // with kind 2 throws ClassCastException.
            default:
                {
                    Function1 onSelect = (Function1) this.$interactionSource;
                    SeriesViewModel viewModel = (SeriesViewModel) this.$scrollState;
                    Composer composer = (Composer) composerArg;
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags($$changed | 1);
                    SeriesDetailScreenKt.SeriesDetailScreen($content, $date, onSelect, viewModel, composer, updateChangedFlags, $$default);
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * Accepts any ViewModel, so the caller must pair kind 1 with a MoviesViewModel and other kinds
     * with a SeriesViewModel for the casts in invoke to succeed.
     */
    public ViewModelScreenLambda(int content, Function0 date, Function1 interactionSource, ViewModel scrollState, int changed, int defaultFlags, int kind) {
        this.kind = kind;
        this.$content = content;
        this.$date = date;
        this.$interactionSource = interactionSource;
        this.$scrollState = scrollState;
        this.$$changed = changed;
        this.$$default = defaultFlags;
    }
}
