/*
 * Handles a Boolean that says whether the menu is shown, for either the movie or the series
 * player. The value is always stored in menuVisible. Only when it is true are the other states
 * reset: selection moves to index 0, the controls are hidden, the user-paused flag is cleared, and
 * the info and track panels close. A false value leaves those states as they are.
 */
package com.brivero.proplayer.ui.player;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PlaybackStateChangeHandler implements Function1 {

    // 0 handles the movie player, anything else the series player
    public final int kind;
    public final MutableState menuVisible;
    public final MutableIntState selectedIndex;
    public final MutableState controlsVisible;
    public final MutableState pausedByUser;
    public final MutableState infoPanelVisible;
    public final MutableState trackPanelVisible;

    public PlaybackStateChangeHandler(MutableState menuVisible, MutableIntState selectedIndex, MutableState controlsVisible, MutableState pausedByUser, MutableState infoPanelVisible, MutableState trackPanelVisible, int kind) {
        this.kind = kind;
        this.menuVisible = menuVisible;
        this.selectedIndex = selectedIndex;
        this.controlsVisible = controlsVisible;
        this.pausedByUser = pausedByUser;
        this.infoPanelVisible = infoPanelVisible;
        this.trackPanelVisible = trackPanelVisible;
    }

    @Override
    public final Object invoke(Object value) {
        int kind = this.kind;
        // A null value fails at booleanValue before anything is written, so callers must pass a
        // non-null Boolean.
        Boolean bool = (Boolean) value;
        switch (kind) {
            case 0:
                boolean booleanValue = bool.booleanValue();
                this.menuVisible.setValue(bool);
                if (booleanValue) {
                    // Resetting to index 0 on each opening means the menu starts from its first
                    // entry, not from the last choice.
                    this.selectedIndex.setIntValue(0);
                    MoviePlayerScreenKt.setControlsVisible(this.controlsVisible, false);
                    MoviePlayerScreenKt.setPausedByUser(this.pausedByUser, false);
                    this.infoPanelVisible.setValue(Boolean.FALSE);
                    this.trackPanelVisible.setValue(Boolean.FALSE);
                }
                return Unit.INSTANCE;
            default:
                boolean booleanValue2 = bool.booleanValue();
                this.menuVisible.setValue(bool);
                if (booleanValue2) {
                    this.selectedIndex.setIntValue(0);
                    // Same steps as the movie branch, but through SeriesPlayerScreenKt's setters.
                    SeriesPlayerScreenKt.setControlsVisible(this.controlsVisible, false);
                    SeriesPlayerScreenKt.setPausedByUser(this.pausedByUser, false);
                    this.infoPanelVisible.setValue(Boolean.FALSE);
                    this.trackPanelVisible.setValue(Boolean.FALSE);
                }
                return Unit.INSTANCE;
        }
    }
}
