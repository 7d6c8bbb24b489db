/*
 * Captures the arguments of one EpgGuideScreenKt.stream call for a single channel row. On invoke
 * it calls stream again with them and the given Composer, so a recompose scope can redraw that row
 * alone.
 */
package com.brivero.proplayer.ui.epg;

import androidx.compose.foundation.ScrollState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.brivero.proplayer.data.model.LiveStream;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Recomposition lambda for EpgGuideScreenKt.stream
public final class StreamRowsContent implements Function2 {
    public final LiveStream stream;
    public final List listings;
    public final long startTime;
    public final long endTime;
    public final int rowIndex;
    public final boolean isLive;
    /**
     * The ScrollState object itself is held, so each replay passes the same instance and the row
     * keeps the scroll position that object tracks.
     */
    public final ScrollState scrollState;
    public final Function1 onStreamClick;
    public final Function0 onBack;
    public final int updateFlags;

    /**
     * startTime and endTime are adjacent long parameters, so swapping them at a call site compiles
     * without error.
     */
    public StreamRowsContent(LiveStream stream,
                      List listings,
                      long startTime,
                      long endTime,
                      int rowIndex,
                      boolean isLive,
                      ScrollState scrollState,
                      Function1 onStreamClick,
                      Function0 onBack,
                      int updateFlags) {
        this.stream = stream;
        this.listings = listings;
        this.startTime = startTime;
        this.endTime = endTime;
        this.rowIndex = rowIndex;
        this.isLive = isLive;
        this.scrollState = scrollState;
        this.onStreamClick = onStreamClick;
        this.onBack = onBack;
        this.updateFlags = updateFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // The captured updateFlags, marked as forced, not changed, are passed to stream.
        Composer currentComposer = (Composer) composer;
        EpgGuideScreenKt.stream(this.stream, this.listings, this.startTime, this.endTime, this.rowIndex, this.isLive, this.scrollState, this.onStreamClick, this.onBack, currentComposer, RecomposeScopeImplKt.updateChangedFlags(this.updateFlags | 1));
        return Unit.INSTANCE;
    }
}
