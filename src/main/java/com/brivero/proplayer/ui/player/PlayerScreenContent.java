/*
 * Captures the arguments of one movie or series player screen call so Compose can replay it on a
 * new Composer when the scope restarts. Both screens take the same parameter list in the same
 * order, so one holder serves both, and kind chooses which screen is called again.
 */
package com.brivero.proplayer.ui.player;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

public final class PlayerScreenContent implements Function2 {
    /**
     * kind is the last constructor argument. 0 replays MoviePlayerScreen, and any other value
     * replays SeriesPlayerScreen.
     */
    public final int kind;
    public final String streamUrl;
    public final String title;
    public final String posterUrl;
    public final String contentKey;
    public final long startPositionMs;
    public final boolean autoPlay;
    public final int mediaType;
    public final IjkPlayerManager player;
    public final Function0 onBack;
    public final Function0 onClose;
    public final Function4 overlayContent;
    public final Function1 onError;
    /**
     * changed and changed1 are the first call's change masks and are refreshed through
     * updateChangedFlags on every replay. defaults is passed back unchanged.
     */
    public final int changed;
    public final int changed1;
    public final int defaults;

    public PlayerScreenContent(String streamUrl, String title, String posterUrl, String contentKey, long startPositionMs, boolean autoPlay, int mediaType, IjkPlayerManager player, Function0 onBack, Function0 onClose, Function4 overlayContent, Function1 onError, int changed, int changed1, int defaults, int kind) {
        this.kind = kind;
        this.streamUrl = streamUrl;
        this.title = title;
        this.posterUrl = posterUrl;
        this.contentKey = contentKey;
        this.startPositionMs = startPositionMs;
        this.autoPlay = autoPlay;
        this.mediaType = mediaType;
        this.player = player;
        this.onBack = onBack;
        this.onClose = onClose;
        this.overlayContent = overlayContent;
        this.onError = onError;
        this.changed = changed;
        this.changed1 = changed1;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composer, Object changedArg) {
        switch (this.kind) {
            case 0:
                {
                    // OR-ing 1 into changed marks the replay as forced, so the screen body runs
                    // again with the stored values. The changedArg that Compose supplies is
                    // ignored.
                    MoviePlayerScreenKt.MoviePlayerScreen(this.streamUrl, this.title, this.posterUrl, this.contentKey, this.startPositionMs, this.autoPlay, this.mediaType, this.player, this.onBack, this.onClose, this.overlayContent, this.onError, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.changed1), this.defaults);
                    return Unit.INSTANCE;
                }
            default:
                // Any kind other than 0 lands here. The argument order matches the movie call, so
                // a new parameter must be added to the constructor and to both calls.
                SeriesPlayerScreenKt.SeriesPlayerScreen(this.streamUrl, this.title, this.posterUrl, this.contentKey, this.startPositionMs, this.autoPlay, this.mediaType, this.player, this.onBack, this.onClose, this.overlayContent, this.onError, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.changed1), this.defaults);
                return Unit.INSTANCE;
        }
    }
}
