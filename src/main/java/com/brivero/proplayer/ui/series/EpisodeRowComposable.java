/*
 * Restarts the episode row composable when Compose recomposes it. The object captures the row's
 * arguments and, when invoked with a Composer, calls the episode row function in
 * SeriesDetailScreenKt again with them.
 */
package com.brivero.proplayer.ui.series;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.brivero.proplayer.data.model.Episode;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// ---------------------------------------------------------------------------
// Episode row — Netflix-style
// ---------------------------------------------------------------------------
public final class EpisodeRowComposable implements Function2 {
    public final Episode $episode;
    public final float $itemWidth;
    /**
     * Change mask recorded by the original call; it is reused on every restart instead of the
     * value passed to invoke.
     */
    public final int $$changed;
    public final int $$default;
    public final Function0<Unit> $onClick;

    public EpisodeRowComposable(Episode episode, float itemWidth,
                        Function0<Unit> onClick, int changed, int defaults) {
        this.$episode = episode;
        this.$itemWidth = itemWidth;
        this.$onClick = onClick;
        this.$$changed = changed;
        this.$$default = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // ORing in 1 sets the lowest bit of the captured mask before updateChangedFlags adjusts
        // it, so a captured 0b0110 becomes 0b0111. The second argument to invoke is not read.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags($$changed | 1);
        SeriesDetailScreenKt.EpisodeNetflixRow($episode, $itemWidth, $onClick,
                composer, updateChangedFlags, $$default);
        return Unit.INSTANCE;
    }
}
