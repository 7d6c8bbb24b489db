/*
 * Holds the arguments of one DeviceTypeCard call so the same call can be made again later with a
 * given Composer. invoke passes every stored field through unchanged, takes the Composer from its
 * first argument and ignores the second.
 */
package com.brivero.proplayer.ui.setup;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DeviceTypeCardContent implements Function2 {
    public final Modifier modifier;
    public final ImageVector icon;
    public final String title;
    public final String subtitle;
    public final boolean selected;
    public final List options;
    public final Function0 onClick;
    public final int changedFlags;
    public final int extraFlags;

    public DeviceTypeCardContent(Modifier modifier, ImageVector icon, String title, String subtitle, boolean selected, List options, Function0 onClick, int changedFlags, int extraFlags) {
        this.modifier = modifier;
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
        this.selected = selected;
        this.options = options;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
        this.extraFlags = extraFlags;
    }

    @Override
    public final Object invoke(Object p1, Object obj) {
        // The stored changed flags get their lowest bit set before updateChangedFlags, so a stored
        // 6 becomes 7, while extraFlags passes through as is. A first argument that is not a
        // Composer throws ClassCastException.
        DeviceTypeScreenKt.DeviceTypeCard(this.modifier, this.icon, this.title, this.subtitle, this.selected, this.options, this.onClick, (Composer) p1, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.extraFlags);
        return Unit.INSTANCE;
    }
}
