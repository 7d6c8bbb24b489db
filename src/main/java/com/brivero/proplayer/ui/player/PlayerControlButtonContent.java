/*
 * Captures every argument of a PlayerControlButton call, including its click callback, focus
 * requester and enabled flag, and replays the call when invoked with a Composer, so the button can
 * be composed again with the same inputs.
 */
package com.brivero.proplayer.ui.player;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.graphics.vector.ImageVector;

import com.brivero.proplayer.ui.theme.AppDimensions;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PlayerControlButtonContent implements Function2 {

    public final Modifier modifier;
    public final ImageVector icon;
    public final String label;
    public final String description;
    public final AppDimensions dimensions;
    /**
     * Stored, not called here; it is handed to the button, which decides when to run it.
     */
    public final Function0 onClick;
    public final float size;
    public final float iconSize;
    /**
     * The same FocusRequester instance is passed on each replay, so focus requests made through it
     * keep targeting this button.
     */
    public final FocusRequester focusRequester;
    public final boolean enabled;
    /**
     * Changed mask of the captured call; its lowest bit is set and it goes through
     * updateChangedFlags before reaching the button.
     */
    public final int changed;
    /**
     * Default-argument mask, passed as is, telling the button which parameters take their
     * defaults.
     */
    public final int defaults;

    public PlayerControlButtonContent(Modifier modifier, ImageVector icon, String label, String description, AppDimensions dimensions, Function0 onClick, float size, float iconSize, FocusRequester focusRequester, boolean enabled, int changed, int defaults) {
        this.modifier = modifier;
        this.icon = icon;
        this.label = label;
        this.description = description;
        this.dimensions = dimensions;
        this.onClick = onClick;
        this.size = size;
        this.iconSize = iconSize;
        this.focusRequester = focusRequester;
        this.enabled = enabled;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // The incoming changed value is never used.
        Composer composer = (Composer) composerArg;
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        PlayerCommonKt.PlayerControlButton_Y92LkZI(this.modifier, this.icon, this.label, this.description, this.dimensions, this.onClick, this.size, this.iconSize, this.focusRequester, this.enabled, composer, updateChangedFlags, this.defaults);
        return Unit.INSTANCE;
    }
}
