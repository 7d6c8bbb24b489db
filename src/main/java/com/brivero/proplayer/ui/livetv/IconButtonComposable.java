/*
 * Replays one of two icon buttons for the Compose runtime with the arguments of its last
 * composition: the fullscreen player button or the series detail button. Each constructor fixes
 * mode, and its parameter order mirrors the callee it serves, so the same seven values arrive in
 * the order each composable expects.
 */
package com.brivero.proplayer.ui.livetv;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.graphics.vector.ImageVector;

import com.brivero.proplayer.ui.series.SeriesDetailScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class IconButtonComposable implements Function2 {
    // 0 restarts the player icon button, 1 the series detail button
    public final int mode;
    /**
     * Shared by both modes; label and icon swap places between the two calls, as do focusRequester
     * and modifier.
     */
    public final ImageVector icon;
    public final String label;
    public final Function0 onClick;
    public final FocusRequester focusRequester;
    public final Modifier modifier;
    public final int changedFlags;
    public final int changedFlags2;

    public IconButtonComposable(ImageVector icon, String label, Function0 onClick, FocusRequester focusRequester, Modifier modifier, int changedFlags, int changedFlags2) {
        this.mode = 0;
        this.icon = icon;
        this.label = label;
        this.onClick = onClick;
        this.focusRequester = focusRequester;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    /**
     * This constructor has the same parameter types as the mode 0 constructor in a different
     * order. Java picks a constructor by the static types at the call site, so passing the String
     * first selects the series button.
     */
    public IconButtonComposable(String label, ImageVector icon, Function0 onClick, Modifier modifier, FocusRequester focusRequester, int changedFlags, int changedFlags2) {
        this.mode = 1;
        this.label = label;
        this.icon = icon;
        this.onClick = onClick;
        this.modifier = modifier;
        this.focusRequester = focusRequester;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        switch (mode) {
            case 0:
                // The low bit of changedFlags is set to force recomposition; the incoming Integer
                // is ignored.
                FullscreenPlayerKt.FullscreenIconButton(icon, label, onClick, focusRequester, modifier, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1), changedFlags2);
                return Unit.INSTANCE;
            // Any mode other than 0 lands here; in both branches changedFlags2 goes through as
            // stored.
            default:
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                SeriesDetailScreenKt.NetflixButton(label, icon, onClick, modifier, focusRequester, composer, updateChangedFlags, changedFlags2);
                return Unit.INSTANCE;
        }
    }
}
