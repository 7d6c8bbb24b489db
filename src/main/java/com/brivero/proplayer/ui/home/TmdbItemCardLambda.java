package com.brivero.proplayer.ui.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.brivero.proplayer.data.api.TmdbItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Recomposition callback for the two hero banners that show a TMDB item. */
public final class TmdbItemCardLambda implements Function2 {
    /**
     * 0 stood for the TMDB banner and every other value for the Nextv banner; both are heroBanner.
     */
    public final int classId;
    public final TmdbItem $item;
    public final Modifier $modifier;
    public final int $$changed;
    public final int $$default;

    public TmdbItemCardLambda(TmdbItem tmdbItem, Modifier modifier, int i, int i2, int i3) {
        this.classId = i3;
        this.$item = tmdbItem;
        this.$modifier = modifier;
        this.$$changed = i;
        this.$$default = i2;
    }

    /**
     * Both branches forward the same captured item, modifier and flags to heroBanner: the changed
     * mask with the force bit set and through updateChangedFlags, the default mask as captured.
     */
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.classId) {
            case 0:
                HomeScreenKt.heroBanner(this.$item, this.$modifier, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), this.$$default);
                return Unit.INSTANCE;
            default:
                HomeScreenKt.heroBanner(this.$item, this.$modifier, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), this.$$default);
                return Unit.INSTANCE;
        }
    }
}
