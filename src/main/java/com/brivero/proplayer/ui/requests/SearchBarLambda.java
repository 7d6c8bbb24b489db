/*
 * Stores every argument of one SearchBar call plus the changed flags, and invoke passes them back
 * to SearchBar with the composer supplied at that time. No value is computed; the flags are the
 * only thing altered.
 */
package com.brivero.proplayer.ui.requests;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Restart callback for the search bar. It replays ten captured values into SearchBar.
 */
public final class SearchBarLambda implements Function2 {
    public final boolean $isActive;
    /**
     * The search text as it was when this instance was built. A replay shows that value, not any
     * later one, because the field is final.
     */
    public final String $query;
    public final boolean $isFocused;
    /**
     * Two separate focus requesters are kept, passed as SearchBar's fourth and fifth arguments.
     * Swapping them in the constructor would swap their roles without any error.
     */
    public final FocusRequester $searchFocus;
    public final FocusRequester $clearFocus;
    public final Function0 $onSearch;
    public final Function1 $onQueryChange;
    public final Function0 $onBack;
    public final Function0 $onSubmit;
    public final Function0 $onClose;
    /**
     * Bitmask from the original call; the OR in invoke turns, for example, 0b100 into 0b101.
     */
    public final int $$changed;

    public SearchBarLambda(boolean isActive, String query, boolean isFocused, FocusRequester searchFocus, FocusRequester clearFocus, Function0 onSearch, Function1 onQueryChange, Function0 onBack, Function0 onSubmit, Function0 onClose, int changed) {
        this.$isActive = isActive;
        this.$query = query;
        this.$isFocused = isFocused;
        this.$searchFocus = searchFocus;
        this.$clearFocus = clearFocus;
        this.$onSearch = onSearch;
        this.$onQueryChange = onQueryChange;
        this.$onBack = onBack;
        this.$onSubmit = onSubmit;
        this.$onClose = onClose;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Argument order must match SearchBar's parameters. The caller's changed value is not
        // used; $$changed gets bit 0 set to force the re-run.
        ContentRequestsScreenKt.SearchBar(this.$isActive, this.$query, this.$isFocused, this.$searchFocus, this.$clearFocus, this.$onSearch, this.$onQueryChange, this.$onBack, this.$onSubmit, this.$onClose, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
        return Unit.INSTANCE;
    }
}
