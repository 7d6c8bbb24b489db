/*
 * Replays the LevelIndicator composable for the Compose runtime with the level and flag word
 * captured when the group was composed.
 */
package com.brivero.proplayer.ui.livetv;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Restart callback that replays LevelIndicator with the captured level and flags.
 */
public final class FullscreenIntComposable implements Function2 {
    public final int level;
    public final int changedFlags;

    public FullscreenIntComposable(int level, int changedFlags) {
        this.level = level;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // LevelIndicator takes a single flag word, so there is no second word to pass, and
        // changedArg stays unread.
        FullscreenPlayerKt.LevelIndicator(level, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
        return Unit.INSTANCE;
    }
}
