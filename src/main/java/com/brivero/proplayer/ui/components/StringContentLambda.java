/*
 * Replays one of five composables that each take a single String (network banners, login error
 * text, a request status label and a league header) when Compose restarts their scope. Each
 * instance stores the text, the changed mask and a kind that picks the target.
 */
package com.brivero.proplayer.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.brivero.proplayer.ui.login.LoginScreenKt;
import com.brivero.proplayer.ui.requests.ContentRequestsScreenKt;
import com.brivero.proplayer.ui.sports.SportsGuideScreenV3Kt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Recomposition callback for composables taking a single text argument; kind selects the target.
public final class StringContentLambda implements Function2 {
    public final int kind;
    public final String text;
    /**
     * Compose changed mask captured at the original call; the low bit is set to force the re-run
     * before updateChangedFlags adjusts it.
     */
    public final int changedFlags;

    /**
     * The text is kept as given and forwarded unchanged to whichever target kind selects.
     */
    public StringContentLambda(String text, int changedFlags, int kind) {
        this.kind = kind;
        this.text = text;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        Composer composer = (Composer) composerArg;
        int changedFlags = this.changedFlags;
        // Kinds 0 to 3 map to specific composables; 4 and every other value fall to the league
        // header.
        switch (kind) {
            case 0:
                NetworkStatusBannerKt.WarningBanner(text, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            case 1:
                NetworkStatusBannerKt.RecoveredBanner(text, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            case 2:
                LoginScreenKt.ErrorText(text, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            case 3:
                ContentRequestsScreenKt.RequestStatusLabel(text, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            default:
                SportsGuideScreenV3Kt.FlashScoreLeagueHeader(text, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
        }
    }
}
