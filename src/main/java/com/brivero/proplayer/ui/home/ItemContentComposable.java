/*
 * Wraps one card, dialog or error-state call per instance, chosen by kind, with one item, one
 * click callback and one change mask. invoke casts item to the type its branch needs and calls the
 * matching function in HomeScreenKt, ProfileSelectionScreenKt, SearchScreenKt, SettingsScreenNewKt
 * or SportsGuideScreenV3Kt. It then returns Unit, and its second argument is never read.
 */
package com.brivero.proplayer.ui.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.brivero.proplayer.data.local.WatchHistoryItem;
import com.brivero.proplayer.data.model.LiveStream;
import com.brivero.proplayer.data.model.Movie;
import com.brivero.proplayer.data.model.Series;
import com.brivero.proplayer.data.scraper.models.SportCategory;
import com.brivero.proplayer.ui.profiles.ProfileSelectionScreenKt;
import com.brivero.proplayer.ui.search.SearchScreenKt;
import com.brivero.proplayer.ui.settings.SettingsScreenNewKt;
import com.brivero.proplayer.ui.sports.SportsGuideScreenV3Kt;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ItemContentComposable implements Function2 {
    /**
     * Kinds 0 to 6 each have their own branch. Any other value, negatives included, reaches the
     * branch that casts the item to String.
     */
    public final int kind;
    /**
     * The runtime type must match the kind. It is LiveStream for 0, WatchHistoryItem for 1,
     * Function3 for 2, Movie for 3, Series for 4, Function1 for 5, SportCategory for 6 and String
     * otherwise. A mismatch throws ClassCastException only when invoke runs.
     */
    public final Object item;
    public final Function0 onClick;
    public final int changed;

    /**
     * Takes the item first. The overload at the end takes the click callback first and needs the
     * item typed as a Function. Both fill the same fields.
     */
    public ItemContentComposable(Object item, Function0 onClick, int changed, int kind) {
        this.kind = kind;
        this.item = item;
        this.onClick = onClick;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                {
                    Composer composer = (Composer) obj;
                    HomeScreenKt.LiveChannelCard((LiveStream) this.item, this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    Composer composer = (Composer) obj;
                    HomeScreenKt.ContinueWatchingCard((WatchHistoryItem) this.item, this.onClick, composer,
                            RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    Composer composer = (Composer) obj;
                    // As in every kind, the call is forced: the lowest bit is set and the mask is
                    // adjusted before AddProfileDialog.
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                    // Here onClick goes first and the item, cast to Function3, second, the reverse
                    // of the card branches' order.
                    ProfileSelectionScreenKt.AddProfileDialog(this.onClick, (Function3) this.item, composer,
                            updateChangedFlags);
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    Composer composer = (Composer) obj;
                    SearchScreenKt.MovieCard((Movie) this.item, this.onClick, composer,
                            RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                    return Unit.INSTANCE;
                }
            case 4:
                {
                    Composer composer = (Composer) obj;
                    SearchScreenKt.SeriesCard((Series) this.item, this.onClick, composer,
                            RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                    return Unit.INSTANCE;
                }
            case 5:
                {
                    Composer composer = (Composer) obj;
                    // Same reversed order as kind 2, with the item cast to Function1.
                    SettingsScreenNewKt.SetPinDialog(this.onClick, (Function1) this.item,
                            composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                    return Unit.INSTANCE;
                }
            case 6:
                {
                    Composer composer = (Composer) obj;
                    SportsGuideScreenV3Kt.SportCategoryCard((SportCategory) this.item,
                            this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) obj;
                    SportsGuideScreenV3Kt.ErrorState((String) this.item, this.onClick, composer,
                            RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * Fills the same fields as the first constructor; only the order of the first two parameters
     * and the item's static type differ.
     */
    public ItemContentComposable(Function0 onClick, Function item, int changed, int kind) {
        this.kind = kind;
        this.onClick = onClick;
        this.item = item;
        this.changed = changed;
    }
}
