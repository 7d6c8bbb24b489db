package com.brivero.proplayer.ui.epg;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.brivero.proplayer.data.model.EpgListing;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Recomposition lambda for EpgGuideScreenKt.listingItem
public final class ListingItemContent implements Function2 {
    public final EpgListing listing;
    public final float progress;
    public final boolean isFocused;
    public final Function0 onClick;
    public final int flags;

    public ListingItemContent(EpgListing listing,
                       float progress,
                       boolean isFocused,
                       Function0 onClick,
                       int flags) {
        this.listing = listing;
        this.progress = progress;
        this.isFocused = isFocused;
        this.onClick = onClick;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer currentComposer = (Composer) composer;
        // The captured flags, marked as forced, not the changed value, are passed on. Progress,
        // focus and click handler are the values from the original call.
        EpgGuideScreenKt.listingItem(this.listing, this.progress, this.isFocused, this.onClick, currentComposer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
        return Unit.INSTANCE;
    }
}
