/*
 * Restart lambda for the three player control bars. It stores every argument of one call, plus
 * that call's change and default masks. On invoke it replays the call with the current Composer.
 * Variant 0 goes to LiveTvPlayerControls, 1 to MoviePlayerControls, and any other value to
 * SeriesPlayerControls. All three composables get the same argument list in the same order. A
 * change to one signature therefore needs matching changes to the constructor, the fields and all
 * three calls here.
 */
package com.brivero.proplayer.ui.player;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PlayerControlsLambda implements Function2 {
    /**
     * Read only by the switch in invoke: 0 for live TV, 1 for movie, any other value for series.
     */
    public final int variant;
    public final Modifier $modifier;
    public final boolean $isPlaying;
    public final boolean $isExpanded;
    public final boolean $isFloating;
    public final String $title;
    public final String $serverStatus;
    /**
     * Position and duration are stored as plain values at construction. A replay passes what the
     * bar was given when this lambda was made, not a fresh reading.
     */
    public final long $currentPosition;
    public final long $duration;
    public final int $speedIndex;
    public final Function0 $onPlayPause;
    public final Function1 $onSeek;
    public final Function0 $onSeekBegin;
    public final Function0 $onSeekEnd;
    public final Function0 $onPrevious;
    public final Function0 $onNext;
    public final boolean $isCasting;
    public final boolean $isOrientationLocked;
    public final int $audioIndex;
    public final int $subtitleIndex;
    /**
     * The track lists are passed as the same references that were captured.
     */
    public final List $audioTracks;
    public final List $subtitleTracks;
    public final ScreenResizeMode $resizeMode;
    public final Function0 $onAudio;
    public final Function0 $onChangeSub;
    public final Function0 $onResize;
    public final Function0 $onSpeed;
    public final Function0 $onServer;
    public final int $videoRotationDegrees;
    public final int $serverIndex;
    public final Function0 $onCast;
    public final Function0 $onStopCast;
    public final Function0 $onShare;
    public final boolean $enabled;
    public final Function0 $onLock;
    public final FocusRequester $focusRequester;
    public final boolean $isLocked;
    /**
     * Compose packs three change bits per parameter, ten parameters per int. The 36 parameters
     * before the Composer therefore need four masks, in parameter order.
     */
    public final int $$changed;
    public final int $$changed1;
    public final int $$changed2;
    public final int $$changed3;
    /**
     * Default masks hold one bit per parameter, 31 per int, so 36 parameters need two.
     */
    public final int $$default;
    public final int $$default1;

    /**
     * Parameters arrive in the callee's order, followed by the four change masks, the two default
     * masks and finally the variant.
     */
    public PlayerControlsLambda(Modifier modifier, boolean isPlaying, boolean isExpanded, boolean isFloating, String title,
            String serverStatus, long currentPosition, long duration, int speedIndex, Function0 onPlayPause,
            Function1 onSeek, Function0 onSeekBegin, Function0 onSeekEnd, Function0 onPrevious, Function0 onNext,
            boolean isCasting, boolean isOrientationLocked, int audioIndex, int subtitleIndex, List audioTracks,
            List subtitleTracks, ScreenResizeMode resizeMode, Function0 onAudio, Function0 onChangeSub,
            Function0 onResize, Function0 onSpeed, Function0 onServer, int videoRotationDegrees, int serverIndex,
            Function0 onCast, Function0 onStopCast, Function0 onShare, boolean enabled, Function0 onLock,
            FocusRequester focusRequester, boolean isLocked, int changed, int changed1, int changed2, int changed3,
            int defaults, int defaults1, int variant) {
        this.variant = variant;
        this.$modifier = modifier;
        this.$isPlaying = isPlaying;
        this.$isExpanded = isExpanded;
        this.$isFloating = isFloating;
        this.$title = title;
        this.$serverStatus = serverStatus;
        this.$currentPosition = currentPosition;
        this.$duration = duration;
        this.$speedIndex = speedIndex;
        this.$onPlayPause = onPlayPause;
        this.$onSeek = onSeek;
        this.$onSeekBegin = onSeekBegin;
        this.$onSeekEnd = onSeekEnd;
        this.$onPrevious = onPrevious;
        this.$onNext = onNext;
        this.$isCasting = isCasting;
        this.$isOrientationLocked = isOrientationLocked;
        this.$audioIndex = audioIndex;
        this.$subtitleIndex = subtitleIndex;
        this.$audioTracks = audioTracks;
        this.$subtitleTracks = subtitleTracks;
        this.$resizeMode = resizeMode;
        this.$onAudio = onAudio;
        this.$onChangeSub = onChangeSub;
        this.$onResize = onResize;
        this.$onSpeed = onSpeed;
        this.$onServer = onServer;
        this.$videoRotationDegrees = videoRotationDegrees;
        this.$serverIndex = serverIndex;
        this.$onCast = onCast;
        this.$onStopCast = onStopCast;
        this.$onShare = onShare;
        this.$enabled = enabled;
        this.$onLock = onLock;
        this.$focusRequester = focusRequester;
        this.$isLocked = isLocked;
        this.$$changed = changed;
        this.$$changed1 = changed1;
        this.$$changed2 = changed2;
        this.$$changed3 = changed3;
        this.$$default = defaults;
        this.$$default1 = defaults1;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The Integer second argument is never read.
        Composer px = (Composer) obj;
        switch (this.variant) {
            case 0: {
                // Only the first mask gets bit 0, the force flag that makes the callee recompose
                // instead of skipping.
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                // The other three masks are normalised by updateChangedFlags without the force
                // bit, because that bit belongs only to the first mask.
                int changed1 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed1);
                int changed2 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed2);
                int changed3 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed3);
                // Arguments must follow the constructor's field order one to one. Swapping two
                // values of the same type, such as two Function0 callbacks or two ints, would
                // still compile but would wire up the wrong control.
                LiveTvPlayerControlsKt.LiveTvPlayerControls(this.$modifier, this.$isPlaying, this.$isExpanded,
                        this.$isFloating, this.$title, this.$serverStatus, this.$currentPosition, this.$duration,
                        this.$speedIndex, this.$onPlayPause, this.$onSeek, this.$onSeekBegin, this.$onSeekEnd,
                        this.$onPrevious, this.$onNext, this.$isCasting, this.$isOrientationLocked, this.$audioIndex,
                        this.$subtitleIndex, this.$audioTracks, this.$subtitleTracks, this.$resizeMode, this.$onAudio,
                        this.$onChangeSub, this.$onResize, this.$onSpeed, this.$onServer, this.$videoRotationDegrees,
                        this.$serverIndex, this.$onCast, this.$onStopCast, this.$onShare, this.$enabled, this.$onLock,
                        this.$focusRequester, this.$isLocked, px, changed, changed1, changed2, changed3,
                        this.$$default, this.$$default1);
                return Unit.INSTANCE;
            }
            // Same flag handling as the live branch; only the target composable differs.
            case 1: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                int changed1 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed1);
                int changed2 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed2);
                int changed3 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed3);
                MoviePlayerControlsKt.MoviePlayerControls(this.$modifier, this.$isPlaying, this.$isExpanded,
                        this.$isFloating, this.$title, this.$serverStatus, this.$currentPosition, this.$duration,
                        this.$speedIndex, this.$onPlayPause, this.$onSeek, this.$onSeekBegin, this.$onSeekEnd,
                        this.$onPrevious, this.$onNext, this.$isCasting, this.$isOrientationLocked, this.$audioIndex,
                        this.$subtitleIndex, this.$audioTracks, this.$subtitleTracks, this.$resizeMode, this.$onAudio,
                        this.$onChangeSub, this.$onResize, this.$onSpeed, this.$onServer, this.$videoRotationDegrees,
                        this.$serverIndex, this.$onCast, this.$onStopCast, this.$onShare, this.$enabled, this.$onLock,
                        this.$focusRequester, this.$isLocked, px, changed, changed1, changed2, changed3,
                        this.$$default, this.$$default1);
                return Unit.INSTANCE;
            }
            // Catches 2 and every other value except 0 and 1.
            default: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                int changed1 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed1);
                int changed2 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed2);
                int changed3 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed3);
                // The default masks pass through unchanged as captured. They only tell the callee
                // which parameters to replace with their defaults.
                SeriesPlayerControlsKt.SeriesPlayerControls(this.$modifier, this.$isPlaying, this.$isExpanded,
                        this.$isFloating, this.$title, this.$serverStatus, this.$currentPosition, this.$duration,
                        this.$speedIndex, this.$onPlayPause, this.$onSeek, this.$onSeekBegin, this.$onSeekEnd,
                        this.$onPrevious, this.$onNext, this.$isCasting, this.$isOrientationLocked, this.$audioIndex,
                        this.$subtitleIndex, this.$audioTracks, this.$subtitleTracks, this.$resizeMode, this.$onAudio,
                        this.$onChangeSub, this.$onResize, this.$onSpeed, this.$onServer, this.$videoRotationDegrees,
                        this.$serverIndex, this.$onCast, this.$onStopCast, this.$onShare, this.$enabled, this.$onLock,
                        this.$focusRequester, this.$isLocked, px, changed, changed1, changed2, changed3,
                        this.$$default, this.$$default1);
                return Unit.INSTANCE;
            }
        }
    }
}
