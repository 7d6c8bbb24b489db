/*
 * Toggles a favorite and writes the resulting flag into a Compose state. Variant 0, built with a
 * MoviesViewModel, delegates to its toggleFavoriteById with the id and two strings. Variant 1,
 * built with AppPreferences, first stamps the current time into a long state and then, for a
 * positive id only, calls toggleFavorite with the id as a decimal string. The constructor used
 * fixes the variant, and owner and extra change type with it.
 */
package com.brivero.proplayer.ui.movies;

import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;

import com.brivero.proplayer.data.local.AppPreferences;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FavoriteToggleAction implements Function0 {
    // Selects which lambda body invoke runs.
    public final int variant;
    public final Object owner;
    public final int id;
    public final String contentType;
    /**
     * A second String in variant 0 and a MutableLongState in variant 1; invoke casts it according
     * to the variant.
     */
    public final Object extra;
    public final MutableState favoriteState;

    public FavoriteToggleAction(int i, AppPreferences appPreferences, String str, MutableLongState mutableLongState, MutableState mutableState) {
        this.variant = 1;
        this.id = i;
        this.owner = appPreferences;
        this.contentType = str;
        this.extra = mutableLongState;
        this.favoriteState = mutableState;
    }

    public FavoriteToggleAction(MoviesViewModel moviesViewModel, int i, String str, String str2, MutableState mutableState) {
        this.variant = 0;
        this.owner = moviesViewModel;
        this.id = i;
        this.contentType = str;
        this.extra = str2;
        this.favoriteState = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                MoviesViewModel moviesViewModel = (MoviesViewModel) this.owner;
                Boolean valueOf = moviesViewModel.toggleFavoriteById(this.id, this.contentType, (String) this.extra);
                this.favoriteState.setValue(valueOf);
                return Unit.INSTANCE;
            default:
                AppPreferences appPreferences = (AppPreferences) this.owner;
                ((MutableLongState) this.extra).setLongValue(System.currentTimeMillis());
                int i = this.id;
                // Ids of 0 or below skip the toggle and leave favoriteState as it was, although
                // the timestamp above has already been written. Example: id 42 is passed as "42".
                if (i > 0) {
                    Boolean valueOf2 = appPreferences.toggleFavorite(this.contentType, String.valueOf(i));
                    this.favoriteState.setValue(valueOf2);
                }
                return Unit.INSTANCE;
        }
    }
}
