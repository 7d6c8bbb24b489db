/*
 * Replays either the inbox page controls (kind 0) or the settings list (kind 1) when Compose
 * restarts their scope. Each constructor fixes the kind and reuses the same three Object fields
 * for different types, so the field names fit only kind 0, and invoke casts them back according to
 * kind. The two branches also handle the masks differently.
 */
package com.brivero.proplayer.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;

import com.brivero.proplayer.ui.settings.SettingsScreenNewKt;
import com.brivero.proplayer.ui.settings.SettingsState;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Recomposition callback for the inbox page controls (kind 0) or the settings list (kind 1).
public final class SettingsContentLambda implements Function2 {
    public final int kind;
    /**
     * Two integers forwarded in this position to both targets, ahead of the callbacks.
     */
    public final int flagsA;
    public final int flagsB;
    /**
     * For kind 0 these three fields hold two click callbacks and a FocusRequester; for kind 1 they
     * hold the SettingsState, the item List and the Function1 item selector.
     */
    public final Object onFirstClick;
    public final Object onSecondClick;
    public final Object focusRequester;
    public final int changedFlags;
    public final int defaultFlags;

    public SettingsContentLambda(int flagsA, int flagsB, Function0 onFirstClick, Function0 onSecondClick, FocusRequester focusRequester, int changedFlags, int defaultFlags) {
        this.kind = 0;
        this.flagsA = flagsA;
        this.flagsB = flagsB;
        this.onFirstClick = onFirstClick;
        this.onSecondClick = onSecondClick;
        this.focusRequester = focusRequester;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (kind) {
            case 0:
                {
                    Function0 firstClick = (Function0) this.onFirstClick;
                    Function0 secondClick = (Function0) this.onSecondClick;
                    FocusRequester requester = (FocusRequester) this.focusRequester;
                    Composer composer = (Composer) composerArg;
                    // The low bit is ORed into changedFlags before updateChangedFlags, and
                    // defaultFlags goes last untouched.
                    return NotificationInboxKt.restartPageControls(flagsA, flagsB, firstClick, secondClick, requester, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1), defaultFlags);
                }
            // Any kind other than 0 lands here, though only the second constructor sets such a
            // kind.
            default:
                {
                    SettingsState state = (SettingsState) this.onFirstClick;
                    List items = (List) this.onSecondClick;
                    Function1 onItemSelected = (Function1) this.focusRequester;
                    Composer composer = (Composer) composerArg;
                    // This branch passes changedFlags as stored, in the middle of the argument
                    // list, with no low bit set and no updateChangedFlags call, and defaultFlags
                    // follows the composer.
                    return SettingsScreenNewKt.restartSettingsList(state, items, flagsA, flagsB, changedFlags, onItemSelected, composer, defaultFlags);
                }
        }
    }

    /**
     * Sets kind 1 and stores the settings arguments in the fields named for the inbox controls,
     * matching the casts in the default branch.
     */
    public SettingsContentLambda(SettingsState settingsState, List list, int flagsA, int flagsB, int changedFlags, Function1 function1, int defaultFlags) {
        this.kind = 1;
        this.onFirstClick = settingsState;
        this.onSecondClick = list;
        this.flagsA = flagsA;
        this.flagsB = flagsB;
        this.changedFlags = changedFlags;
        this.focusRequester = function1;
        this.defaultFlags = defaultFlags;
    }
}
