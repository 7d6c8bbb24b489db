/*
 * Captures every argument of one epgGrid call, its twelve values plus two flag words. On invoke it
 * calls epgGrid again with them and the given Composer, so a recompose scope can redraw the guide
 * grid alone. All fields are final and set only in the constructor, so each replay uses the values
 * of the call that built this object. Newer values reach the grid only through a new instance.
 */
package com.brivero.proplayer.ui.epg;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;

import com.brivero.proplayer.data.model.LiveStream;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Recomposition lambda for EpgGuideScreenKt.epgGrid
public final class EpgScreenContent implements Function2 {
    public final List rows;
    public final Map keyMap;
    public final long startTime;
    public final long endTime;
    public final LiveStream stream;
    public final boolean isLive;
    public final Function1 onStreamClick;
    public final Function2 titleContent;
    public final Function0 onBack;
    public final Function0 onRefresh;
    public final FocusRequester focusRequester;
    public final Function0 onFocusLost;
    public final int flags;
    /**
     * This is the second flag word. Compose keeps the force bit in bit 0 of the first word only,
     * so this word is passed on without it.
     */
    public final int changedFlags;

    /**
     * Adjacent parameters of the same type can be swapped at a call site without a compile error,
     * for example startTime and endTime, onBack and onRefresh, or flags and changedFlags.
     */
    public EpgScreenContent(List rows,
                     Map keyMap,
                     long startTime,
                     long endTime,
                     LiveStream stream,
                     boolean isLive,
                     Function1 onStreamClick,
                     Function2 titleContent,
                     Function0 onBack,
                     Function0 onRefresh,
                     FocusRequester focusRequester,
                     Function0 onFocusLost,
                     int flags,
                     int changedFlags) {
        this.rows = rows;
        this.keyMap = keyMap;
        this.startTime = startTime;
        this.endTime = endTime;
        this.stream = stream;
        this.isLive = isLive;
        this.onStreamClick = onStreamClick;
        this.titleContent = titleContent;
        this.onBack = onBack;
        this.onRefresh = onRefresh;
        this.focusRequester = focusRequester;
        this.onFocusLost = onFocusLost;
        this.flags = flags;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer currentComposer = (Composer) composer;
        // The captured flags, marked as forced, and changedFlags are passed instead of changed.
        // The grid is redrawn with the values from the original call.
        EpgGuideScreenKt.epgGrid(this.rows, this.keyMap, this.startTime, this.endTime, this.stream, this.isLive, this.onStreamClick, this.titleContent, this.onBack, this.onRefresh, this.focusRequester, this.onFocusLost, currentComposer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), RecomposeScopeImplKt.updateChangedFlags(this.changedFlags));
        return Unit.INSTANCE;
    }
}
