/*
 * Captures every argument of one LiveTvPlayerScreen call so Compose can run that call again with a
 * new Composer when its scope restarts. invoke replays the stored values unchanged. It passes both
 * stored change masks through RecomposeScopeImplKt.updateChangedFlags and passes the defaults mask
 * as it is.
 */
package com.brivero.proplayer.ui.player;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

public final class LiveTvPlayerContent implements Function2 {
    public final String title;
    public final String streamUrl;
    public final String posterUrl;
    public final String contentKey;
    public final long startPositionMs;
    public final int mediaType;
    public final ExoPlayerManager player;
    public final boolean autoPlay;
    public final Function0 onBack;
    public final Function0 onClose;
    public final Function4 overlayContent;
    public final Function1 onZap;
    public final Function1 onError;
    /**
     * changed and changed1 are the change-tracking masks of the first call. Two ints are kept
     * because the screen takes more parameters than a single Compose mask can describe.
     */
    public final int changed;
    public final int changed1;
    /**
     * defaults records which parameters took their default values in the first call. Replaying it
     * lets the screen fill those parameters the same way again.
     */
    public final int defaults;

    /**
     * References are stored as given, so the player and the callbacks are the caller's own
     * objects, shared with this holder.
     */
    public LiveTvPlayerContent(String title, String streamUrl, String posterUrl, String contentKey, long startPositionMs, int mediaType, ExoPlayerManager exoPlayerManager, boolean autoPlay, Function0 onBack, Function0 onClose, Function4 overlayContent, Function1 onZap, Function1 onError, int changed, int changed1, int defaults) {
        this.title = title;
        this.streamUrl = streamUrl;
        this.posterUrl = posterUrl;
        this.contentKey = contentKey;
        this.startPositionMs = startPositionMs;
        this.mediaType = mediaType;
        this.player = exoPlayerManager;
        this.autoPlay = autoPlay;
        this.onBack = onBack;
        this.onClose = onClose;
        this.overlayContent = overlayContent;
        this.onZap = onZap;
        this.onError = onError;
        this.changed = changed;
        this.changed1 = changed1;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composer, Object changedArg) {
        // Bit 0 of changed is set so the restarted call is forced. The changedArg from Compose is
        // not used.
        LiveTvPlayerScreenKt.LiveTvPlayerScreen(this.title, this.streamUrl, this.posterUrl, this.contentKey, this.startPositionMs, this.mediaType, this.player, this.autoPlay, this.onBack, this.onClose, this.overlayContent, this.onZap, this.onError, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.changed1), this.defaults);
        return Unit.INSTANCE;
    }
}
