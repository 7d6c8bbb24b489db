/*
 * Replays either HomeScreenKt.posterCard or HomeScreenKt.top10Card with a captured index, TmdbItem
 * and click callback, depending on the kind fixed by whichever constructor built the instance.
 */
package com.brivero.proplayer.ui.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.brivero.proplayer.data.api.TmdbItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class HomeScreenSwitchComposable implements Function2 {
    public final int kind;
    public final int index;
    public final TmdbItem item;
    public final Function0 onClick;
    public final int changedFlags;

    /**
     * Taking the TmdbItem first selects kind 0 (posterCard); the other constructor, taking the
     * index first, selects kind 1 (top10Card). Argument order therefore decides the card: new
     * HomeScreenSwitchComposable(item, 3, cb, 0) draws a poster card for index 3.
     */
    public HomeScreenSwitchComposable(TmdbItem item, int index, Function0 onClick, int changedFlags) {
        this.kind = 0;
        this.item = item;
        this.index = index;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
    }

    public HomeScreenSwitchComposable(int index, TmdbItem item, Function0 onClick, int changedFlags) {
        this.kind = 1;
        this.index = index;
        this.item = item;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        switch (this.kind) {
            case 0:
                HomeScreenKt.posterCard(this.index, this.item, this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            // Any kind other than 0 lands here, and the constructors only ever set 1, so this
            // branch is top10Card.
            default:
                HomeScreenKt.top10Card(this.index, this.item, this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
        }
    }
}
