/*
 * Stores one match, a width, a click callback and changed flags. On invoke it calls the match-row
 * composable in SportsGuideScreenV3Kt with them and with the Composer passed as the first
 * argument, ignoring the second.
 */
package com.brivero.proplayer.ui.sports;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.brivero.proplayer.data.scraper.models.ScrapedMatch;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MatchCardContent implements Function2 {
    public final ScrapedMatch match;
    public final long width;
    public final Function0 onClick;
    public final int changedFlags;

    public MatchCardContent(ScrapedMatch match, long width, Function0 onClick, int changedFlags) {
        this.match = match;
        this.width = width;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object p1, Object obj) {
        // Setting the lowest bit turns stored flags of 0 into 1 before updateChangedFlags. A first
        // argument that is not a Composer throws ClassCastException.
        SportsGuideScreenV3Kt.FlashScoreMatchRow(this.match, this.width, this.onClick, (Composer) p1, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
        return Unit.INSTANCE;
    }
}
