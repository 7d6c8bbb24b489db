/*
 * Chooses by kind between two row calls in HomeScreenKt: favoriteChannelsRow for kind 0 and
 * NextvSportsRow$lambda$32 for every other kind. It replays the chosen call with the Composer
 * passed to invoke.
 */
package com.brivero.proplayer.ui.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ListSectionComposable implements Function2 {
    public final int kind;
    /**
     * Typed only as a raw List; nothing here checks its elements before the row receives them.
     */
    public final List items;
    public final Function1 onItemClick;
    public final Modifier modifier;
    public final int changed;
    public final int defaults;

    /**
     * kind comes last, after the two masks.
     */
    public ListSectionComposable(List items, Function1 onItemClick, Modifier modifier, int changed, int defaults,
            int kind) {
        this.kind = kind;
        this.items = items;
        this.onItemClick = onItemClick;
        this.modifier = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * Both branches pass the item list, click callback, modifier and default mask unchanged, and
     * the changed mask with the force bit set and through updateChangedFlags. The list's element
     * type must suit whichever row the kind selects.
     */
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                {
                    Composer composer = (Composer) obj;
                    ((Integer) obj2).intValue();
                    // This branch discards the row's result and returns Unit.
                    HomeScreenKt.favoriteChannelsRow(this.items, this.onItemClick, this.modifier, composer,
                            RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) obj;
                    ((Integer) obj2).intValue();
                    // This branch returns the callee's own result, so the two kinds can return
                    // different values.
                    return HomeScreenKt.NextvSportsRow$lambda$32(this.items, this.onItemClick, this.modifier,
                            composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
                }
        }
    }
}
