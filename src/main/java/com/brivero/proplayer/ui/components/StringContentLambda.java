package com.brivero.proplayer.ui.components;

import androidx.compose.runtime.Composer;

import com.brivero.proplayer.ui.login.LoginScreenKt;
import com.brivero.proplayer.ui.requests.ContentRequestsScreenKt;
import com.brivero.proplayer.ui.sports.SportsGuideScreenV3Kt;

import kotlin.jvm.functions.Function2;

// Recomposition callback for composables taking a single text argument; kind selects the target.
public final class StringContentLambda implements Function2 {
    public final int kind;
    public final String text;
    /**
     * Compose changed mask captured at the original call and forwarded to the restart helper
     * unchanged.
     */
    public final int changedFlags;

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
        switch (kind) {
            case 0:
                return NetworkStatusBannerKt.restartWarningBanner(composer, changedFlags, text);
            case 1:
                return NetworkStatusBannerKt.restartRecoveredBanner(composer, changedFlags, text);
            case 2:
                return LoginScreenKt.restartErrorText(composer, changedFlags, text);
            case 3:
                return ContentRequestsScreenKt.restartRequestStatusLabel(composer, changedFlags, text);
            // Any kind outside 0 to 3, including negative values, renders the league header.
            default:
                return SportsGuideScreenV3Kt.restartLeagueHeader(composer, changedFlags, text);
        }
    }
}
