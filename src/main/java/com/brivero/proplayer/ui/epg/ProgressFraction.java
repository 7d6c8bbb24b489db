/*
 * Turns the integer percentage from getProgress into a Float. Both index branches make the same
 * call, so index does not change the result.
 */
package com.brivero.proplayer.ui.epg;

import com.brivero.proplayer.data.model.EpgListing;

import kotlin.jvm.functions.Function0;

// Listing progress as a fraction of 1
public final class ProgressFraction implements Function0 {
    public final int index;
    public final EpgListing listing;

    public ProgressFraction(EpgListing listing, int index) {
        this.index = index;
        this.listing = listing;
    }

    @Override
    public final Object invoke() {
        int progress;
        switch (this.index) {
            case 0:
                progress = EpgGuideScreenKt.getProgress(this.listing);
                break;

            default:
                progress = EpgGuideScreenKt.getProgress(this.listing);
                break;
        }
        // This is float division: a progress of 45 gives 0.45f, where integer division would give
        // 0.
        return progress / 100f;
    }
}
