/*
 * Holds every argument of one ContentInfoOverlay call and replays that call when invoked with a
 * Composer, so the overlay can be composed again with identical inputs.
 */
package com.brivero.proplayer.ui.player;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.brivero.proplayer.ui.theme.AppDimensions;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ContentInfoOverlayContent implements Function2 {

    public final String title;
    public final String subtitle;
    public final int primaryValue;
    public final int secondaryValue;
    public final boolean visible;
    public final AppDimensions dimensions;
    /**
     * Changed mask of the captured call; invoke sets its lowest bit and passes it through
     * updateChangedFlags.
     */
    public final int changed;
    /**
     * Default-argument mask, passed on unchanged, so the overlay keeps the same defaulted
     * parameters as in the captured call.
     */
    public final int defaults;

    public ContentInfoOverlayContent(String title, String subtitle, int primaryValue, int secondaryValue, boolean visible, AppDimensions dimensions, int changed, int defaults) {
        this.title = title;
        this.subtitle = subtitle;
        this.primaryValue = primaryValue;
        this.secondaryValue = secondaryValue;
        this.visible = visible;
        this.dimensions = dimensions;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // The composer's own changed value is never used.
        Composer composer = (Composer) composerArg;
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        PlayerCommonKt.ContentInfoOverlay(this.title, this.subtitle, this.primaryValue, this.secondaryValue, this.visible, this.dimensions, composer, updateChangedFlags, this.defaults);
        return Unit.INSTANCE;
    }
}
