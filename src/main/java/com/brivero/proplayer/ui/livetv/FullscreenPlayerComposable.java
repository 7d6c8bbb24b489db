/*
 * Replays the fullscreen player overlay with the arguments of its last composition when the
 * Compose runtime restarts that group. It keeps all thirteen values and three flag words in final
 * fields.
 */
package com.brivero.proplayer.ui.livetv;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.brivero.proplayer.data.model.LiveStream;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Restart callback: keeps every argument of the player overlay so PlayerOverlay can be
 * called again with the same values.
 */
public final class FullscreenPlayerComposable implements Function2 {
    public final LiveStream stream;
    public final int index;
    public final boolean flagA;
    public final boolean flagB;
    public final String text;
    /**
     * Kept as a primitive long and passed straight through, so a restart involves no boxing.
     */
    public final long durationMs;
    public final boolean flagC;
    /**
     * Five Function0 callbacks in a row share one type, so PlayerOverlay tells them apart by
     * position only. The constructor and the call must keep onClickA to onClickE in the same
     * order.
     */
    public final Function0 onClickA;
    public final Function0 onClickB;
    public final Function0 onClickC;
    public final Function0 onClickD;
    public final Function0 onClickE;
    public final Modifier modifier;
    /**
     * Compose packs three bits per parameter beside a low force bit into each changed word, ten
     * parameters per word. Thirteen parameters therefore need two words: ten in changedFlags and
     * three in changedFlags2.
     */
    public final int changedFlags;
    public final int changedFlags2;
    public final int defaultFlags;

    public FullscreenPlayerComposable(LiveStream stream, int index, boolean flagA, boolean flagB, String text, long durationMs, boolean flagC, Function0 onClickA, Function0 onClickB, Function0 onClickC, Function0 onClickD, Function0 onClickE, Modifier modifier, int changedFlags, int changedFlags2, int defaultFlags) {
        this.stream = stream;
        this.index = index;
        this.flagA = flagA;
        this.flagB = flagB;
        this.text = text;
        this.durationMs = durationMs;
        this.flagC = flagC;
        this.onClickA = onClickA;
        this.onClickB = onClickB;
        this.onClickC = onClickC;
        this.onClickD = onClickD;
        this.onClickE = onClickE;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Only the composer is used. The second argument is dropped; the
     * changed words are refreshed (the first forced to recompose) and defaultFlags goes through.
     */
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        FullscreenPlayerKt.PlayerOverlay(stream, index, flagA, flagB, text, durationMs, flagC, onClickA, onClickB, onClickC, onClickD, onClickE, modifier, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1), RecomposeScopeImplKt.updateChangedFlags(changedFlags2), defaultFlags);
        return Unit.INSTANCE;
    }
}
