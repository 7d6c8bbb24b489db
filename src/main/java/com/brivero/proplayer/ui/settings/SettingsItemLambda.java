/*
 * Captures everything a SettingsItemRow call needs, including the click callback and the trailing
 * Function2, so Compose can run that row again with a fresh composer.
 */
package com.brivero.proplayer.ui.settings;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SettingsItemLambda implements Function2 {
    public final String title;
    public final String subtitle;
    public final ImageVector icon;
    public final boolean isSelected;
    public final boolean isFocused;
    public final Function0 onClick;
    /**
     * Passed straight to SettingsItemRow; this class never calls it itself.
     */
    public final Function2 trailing;
    public final int changed;
    /**
     * Forwarded untouched after the composer and the rewritten changed mask.
     */
    public final int defaults;

    public SettingsItemLambda(String title, String subtitle, ImageVector icon, boolean isSelected, boolean isFocused, Function0 onClick, Function2 trailing, int changed, int defaults) {
        this.title = title;
        this.subtitle = subtitle;
        this.icon = icon;
        this.isSelected = isSelected;
        this.isFocused = isFocused;
        this.onClick = onClick;
        this.trailing = trailing;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object flagsArg) {
        // On every replay, | 1 sets bit 0 of the changed mask and updateChangedFlags then adjusts
        // it, so the row runs again as a forced call. flagsArg is not consulted.
        SettingsScreenNewKt.SettingsItemRow(this.title, this.subtitle, this.icon, this.isSelected, this.isFocused, this.onClick, this.trailing, (Composer)composerArg, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
        return Unit.INSTANCE;
    }
}
