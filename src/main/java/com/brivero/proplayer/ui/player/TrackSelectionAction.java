/*
 * Binds one track to a selection callback, so it can be used where a no-argument action is
 * expected. Invoking it passes the stored track to that callback.
 */
package com.brivero.proplayer.ui.player;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class TrackSelectionAction implements Function0 {
    public final int variant;
    public final Function1 $onTrackSelected;
    public final TrackInfo $track;

    public TrackSelectionAction(Function1 function1, TrackInfo trackInfo, int variant) {
        this.variant = variant;
        this.$onTrackSelected = function1;
        this.$track = trackInfo;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The same TrackInfo instance is passed on every invocation.
        this.$onTrackSelected.invoke(this.$track);
        return Unit.INSTANCE;
    }
}
