/*
 * Toggles the on-screen player controls for whichever of three player screens built the action.
 * Kind 0 goes through the LiveTvPlayerScreenKt helpers, kind 1 through MoviePlayerScreenKt, and
 * any other value through SeriesPlayerScreenKt. The three branches differ only in which screen's
 * isVisible and setFlag they call. The visibility holder and the flag holder therefore have to
 * belong to that same screen.
 */
package com.brivero.proplayer.ui.player;

import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusRequester;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ControlsVisibilityToggle implements Function0 {
    public final int kind;
    public final FocusRequester focusRequester;
    public final MutableState visibleState;
    public final MutableState flagState;
    public final MutableLongState timeState;

    public ControlsVisibilityToggle(FocusRequester focusRequester, MutableState mutableState, MutableState mutableState2, MutableLongState mutableLongState, int i) {
        this.kind = i;
        this.focusRequester = focusRequester;
        this.visibleState = mutableState;
        this.flagState = mutableState2;
        this.timeState = mutableLongState;
    }

    // Hiding clears the flag and returns focus; showing just sets the state. The interaction time is always updated.
    @Override
    public final Object invoke() {
        // Copied into locals once so that every branch works on the same three references.
        MutableState mutableState = this.visibleState;
        MutableState mutableState2 = this.flagState;
        FocusRequester focusRequester = this.focusRequester;
        switch (this.kind) {
            case 0:
                if (LiveTvPlayerScreenKt.isVisible(mutableState)) {
                    // Visibility is written directly with setValue, while the flag is cleared
                    // through the screen's own setFlag helper.
                    mutableState.setValue(false);
                    LiveTvPlayerScreenKt.setFlag(mutableState2, false);
                    // Focus is requested only when hiding, and only after both states are cleared.
                    // Focus then moves to the node attached to this requester once the controls
                    // are gone.
                    focusRequester.requestFocus();
                } else {
                    mutableState.setValue(true);
                }
                // System.currentTimeMillis gives wall-clock milliseconds, and it is written after
                // the toggle in both directions.
                this.timeState.setLongValue(System.currentTimeMillis());
                return Unit.INSTANCE;
            case 1:
                if (MoviePlayerScreenKt.isVisible(mutableState)) {
                    mutableState.setValue(false);
                    MoviePlayerScreenKt.setFlag(mutableState2, false);
                    focusRequester.requestFocus();
                } else {
                    mutableState.setValue(true);
                }
                this.timeState.setLongValue(System.currentTimeMillis());
                return Unit.INSTANCE;
            default:
                if (SeriesPlayerScreenKt.isVisible(mutableState)) {
                    mutableState.setValue(false);
                    SeriesPlayerScreenKt.setFlag(mutableState2, false);
                    focusRequester.requestFocus();
                } else {
                    mutableState.setValue(true);
                }
                this.timeState.setLongValue(System.currentTimeMillis());
                return Unit.INSTANCE;
        }
    }
}
