package com.brivero.proplayer.ui.multiscreen;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Renders a connection info card from the captured values. The second invoke argument is ignored,
 * and changed is forwarded with the force bit set, through updateChangedFlags.
 */
public final class MultiScreenTileComposable implements Function2 {
    public final String title;
    public final String contentDescription;
    public final ImageVector icon;
    /**
     * The tint is kept as a raw long because Compose packs a color into a long.
     */
    public final long tint;
    public final int changed;

    public MultiScreenTileComposable(String string, String string2, ImageVector imageVector, long l, int n) {
        this.title = string;
        this.contentDescription = string2;
        this.icon = imageVector;
        this.tint = l;
        this.changed = n;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        object = (Composer) object;
        MultiScreenScreenKt.renderConnectionInfoCard(this.title, this.contentDescription, this.icon, this.tint, (Composer) object, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
