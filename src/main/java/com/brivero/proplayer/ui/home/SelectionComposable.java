/*
 * Wraps one of five single-item calls, chosen by kind, and replays it with the Composer passed to
 * invoke, setting the force bit on the one change mask. Every branch first requires the second
 * argument to be an Integer, then casts the item to its branch's type. Kind 3 returns Unit, and
 * the others return the callee's result.
 */
package com.brivero.proplayer.ui.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.brivero.proplayer.data.api.TmdbItem;
import com.brivero.proplayer.data.scraper.models.SportType;
import com.brivero.proplayer.ui.requests.ContentRequestsScreenKt;
import com.brivero.proplayer.ui.settings.NewSettingsCategory;
import com.brivero.proplayer.ui.settings.SettingsScreenNewKt;
import com.brivero.proplayer.ui.setup.DeviceTypeScreenKt;
import com.brivero.proplayer.ui.sports.SportsGuideScreenV3Kt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SelectionComposable implements Function2 {
    public final int kind;
    /**
     * Must match the kind: TmdbItem for 0, Function0 for 1, NewSettingsCategory for 2, Function1
     * for 3 and SportType otherwise. A mismatch throws ClassCastException when invoke runs, not
     * when the instance is built.
     */
    public final Object item;
    public final int changed;

    /**
     * kind comes last, after item and changed.
     */
    public SelectionComposable(Object item, int changed, int kind) {
        this.kind = kind;
        this.item = item;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Any kind other than 0 to 3, negatives included, reaches the SportType branch.
        switch (this.kind) {
            case 0:
                {
                    Composer composer = (Composer) obj;
                    ((Integer) obj2).intValue();
                    return HomeScreenKt.NextvTrendingItemCard$lambda$32((TmdbItem) this.item, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                }
            case 1:
                {
                    Composer composer = (Composer) obj;
                    ((Integer) obj2).intValue();
                    return ContentRequestsScreenKt.EmptyState3$lambda$3((Function0) this.item, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                }
            case 2:
                {
                    Composer composer = (Composer) obj;
                    ((Integer) obj2).intValue();
                    return SettingsScreenNewKt.SettingsActionItem$lambda$22((NewSettingsCategory) this.item, composer,
                            RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                }
            case 3:
                {
                    Composer composer = (Composer) obj;
                    ((Integer) obj2).intValue();
                    // As in the other branches, the re-run is forced: the lowest bit is set and
                    // the mask adjusted before calling DeviceTypeScreen.
                    DeviceTypeScreenKt.DeviceTypeScreen((Function1) this.item, composer,
                            RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                    // DeviceTypeScreen's result is not used, so this is the one branch that
                    // returns Unit.INSTANCE.
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) obj;
                    ((Integer) obj2).intValue();
                    return SportsGuideScreenV3Kt.invokeEmptyState((SportType) this.item, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                }
        }
    }
}
