/*
 * Captures the arguments of either a ProfileItemCard call or a SearchResultCard call, so one class
 * can replay whichever call it was built for with a fresh composer. Each constructor fills the
 * shared fields and fixes id, and invoke switches on id and casts the untyped fields back to the
 * types that constructor stored.
 */
package com.brivero.proplayer.ui.profiles;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;

import com.brivero.proplayer.data.model.UserProfile;
import com.brivero.proplayer.ui.requests.CatalogMatch;
import com.brivero.proplayer.ui.requests.ContentRequestsScreenKt;
import com.brivero.proplayer.ui.requests.TmdbSearchResult;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Recompose callback shared by the profile card (id 0) and the search result card (id 1).
public final class ProfileCardLambda implements Function2 {
    /**
     * Chosen by the constructor. 0 reruns ProfileItemCard, and any other value reruns
     * SearchResultCard.
     */
    public final int id;
    /**
     * A UserProfile when id is 0 and a TmdbSearchResult when id is 1; the casts in invoke rely on
     * this pairing.
     */
    public final Object $item;
    public final boolean $isSelected;
    /**
     * The FocusRequester for id 0 and the CatalogMatch for id 1.
     */
    public final Object $extra;
    public final Function0 $onClick;
    public final Function0 $onLongClick;
    /**
     * Typed as the common Function base so it can hold the Function1 edit callback for id 0 or the
     * Function0 action for id 1.
     */
    public final Function $onAction;
    public final int $$changed;

    public ProfileCardLambda(UserProfile profile, boolean isSelected, FocusRequester focusRequester, Function0 onClick, Function0 onLongClick, Function1 onEdit, int changed) {
        this.id = 0;
        this.$item = profile;
        this.$isSelected = isSelected;
        this.$extra = focusRequester;
        this.$onClick = onClick;
        this.$onLongClick = onLongClick;
        this.$onAction = onEdit;
        this.$$changed = changed;
    }

    /**
     * The match comes before isSelected here, unlike the profile constructor, which mirrors the
     * order of SearchResultCard's parameters in invoke.
     */
    public ProfileCardLambda(TmdbSearchResult result, CatalogMatch match, boolean isSelected, Function0 onClick, Function0 onLongClick, Function0 onAction, int changed) {
        this.id = 1;
        this.$item = result;
        this.$extra = match;
        this.$isSelected = isSelected;
        this.$onClick = onClick;
        this.$onLongClick = onLongClick;
        this.$onAction = onAction;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // id is final and each constructor sets it to 0 or 1, so the default branch is reached
        // only by instances built with the search result constructor.
        switch (this.id) {
            case 0:
                // As in the other branch, $$changed gets bit 0 set before updateChangedFlags, so
                // for example 4 becomes 5.
                ProfileSelectionScreenKt.ProfileItemCard((UserProfile) this.$item, this.$isSelected, (FocusRequester) this.$extra, this.$onClick, this.$onLongClick, (Function1) this.$onAction, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return Unit.INSTANCE;
            default:
                ContentRequestsScreenKt.SearchResultCard((TmdbSearchResult) this.$item, (CatalogMatch) this.$extra, this.$isSelected, this.$onClick, this.$onLongClick, (Function0) this.$onAction, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return Unit.INSTANCE;
        }
    }
}
