/*
 * Stores every argument of the compact live TV channel row so the Compose runtime can call
 * ChannelListItemCompact again with the same values. invoke ignores its second argument and makes
 * that single call.
 */
package com.brivero.proplayer.ui.livetv;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.brivero.proplayer.data.model.LiveStream;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ChannelListItemComposable implements Function2 {
    public final LiveStream stream;
    public final boolean flagA;
    public final boolean flagB;
    public final boolean flagC;
    public final String name;
    public final boolean flagD;
    public final Function0 onClickA;
    public final Function0 onClickB;
    public final Function0 onClickC;
    public final Function0 onClickD;
    public final int changedFlags;
    public final int changedFlags2;

    public ChannelListItemComposable(LiveStream stream, boolean flagA, boolean flagB, boolean flagC, String name, boolean flagD, Function0 onClickA, Function0 onClickB, Function0 onClickC, Function0 onClickD, int changedFlags, int changedFlags2) {
        this.stream = stream;
        this.flagA = flagA;
        this.flagB = flagB;
        this.flagC = flagC;
        this.name = name;
        this.flagD = flagD;
        this.onClickA = onClickA;
        this.onClickB = onClickB;
        this.onClickC = onClickC;
        this.onClickD = onClickD;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // Bit 0 is set before updateChangedFlags so the row is forced to recompose; for example, a
        // stored 0b0110 becomes 0b0111 first. changedFlags2 is handed over as stored, without this
        // adjustment.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        // These arguments must stay in this order: four booleans interleaved with name, then four
        // callbacks. The callee's parameters are positional and several share a type, so a swap
        // would still compile.
        LiveTvScreenKt.ChannelListItemCompact(stream, flagA, flagB, flagC, name, flagD, onClickA, onClickB, onClickC, onClickD, composer, updateChangedFlags, changedFlags2);
        return Unit.INSTANCE;
    }
}
