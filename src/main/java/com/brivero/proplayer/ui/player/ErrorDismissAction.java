/*
 * Runs one of three behaviours chosen by the variant. Variants 0 and 1 serve the movie and series
 * screens: once video plays after the incompatible-codec prompt, they clear a shown error and the
 * buffering flag and reset the third state. The default variant is built by the three-argument
 * constructor. It records the current time, advances the screen resize mode and applies it. In
 * that variant the same fields hold the timestamp and the resize-mode states.
 */
package com.brivero.proplayer.ui.player;

import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;

import com.brivero.proplayer.data.security.SecureLogger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ErrorDismissAction implements Function0 {
    public final int variant;
    public final MutableState $lastCodecCheckTimestamp$delegate;
    public final MutableState $error$delegate;
    public final MutableState $codecIncompatibleVisible$delegate;

    /**
     * Always builds the resize-mode variant. The first state must be a MutableLongState because
     * the default branch casts it.
     */
    public ErrorDismissAction(MutableLongState mutableLongState, MutableState mutableState, MutableState mutableState2) {
        this.variant = 2;
        this.$lastCodecCheckTimestamp$delegate = mutableLongState;
        this.$error$delegate = mutableState;
        this.$codecIncompatibleVisible$delegate = mutableState2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                MutableState error = this.$error$delegate;
                boolean errorShown = (Boolean) error.getValue();
                MutableState buffering = this.$codecIncompatibleVisible$delegate;
                // State is written only when the error or the buffering flag is set.
                if (errorShown || MoviePlayerScreenKt.getIsBuffering(buffering)) {
                    SecureLogger.INSTANCE.i("MoviePlayerScreen",
                            "Video started working after incompatible dialog - dismissing error");
                    error.setValue(Boolean.FALSE);
                    MoviePlayerScreenKt.setIsBuffering(buffering, false);
                    this.$lastCodecCheckTimestamp$delegate.setValue("");
                }
                return Unit.INSTANCE;
            }
            case 1: {
                MutableState error = this.$error$delegate;
                boolean errorShown = (Boolean) error.getValue();
                MutableState buffering = this.$codecIncompatibleVisible$delegate;
                // Same as the movie branch, but it uses the series screen's buffering helpers and
                // log tag.
                if (errorShown || SeriesPlayerScreenKt.getIsBuffering(buffering)) {
                    SecureLogger.INSTANCE.i("SeriesPlayerScreen",
                            "Video started working after incompatible dialog - dismissing error");
                    error.setValue(Boolean.FALSE);
                    SeriesPlayerScreenKt.setIsBuffering(buffering, false);
                    this.$lastCodecCheckTimestamp$delegate.setValue("");
                }
                return Unit.INSTANCE;
            }
            default: {
                // Cycle to the next resize mode and record when it happened
                ((MutableLongState) this.$lastCodecCheckTimestamp$delegate).setLongValue(System.currentTimeMillis());
                MutableState resizeModeState = this.$error$delegate;
                // next() returns the mode after the current one. The result is stored in the state
                // before applyResizeMode reads that state.
                ScreenResizeMode mode = ((ScreenResizeMode) resizeModeState.getValue()).next();
                resizeModeState.setValue(mode);
                ResizeModeApplierKt.applyResizeMode(true, null, resizeModeState, this.$codecIncompatibleVisible$delegate);
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * The variant comes from the caller: 0 for the movie screen, 1 for the series screen, and
     * anything else for the resize-mode branch. That branch needs a ScreenResizeMode state first
     * and a MutableLongState third.
     */
    public ErrorDismissAction(MutableState mutableState, MutableState mutableState2, MutableState mutableState3, int variant) {
        this.variant = variant;
        this.$error$delegate = mutableState;
        this.$codecIncompatibleVisible$delegate = mutableState2;
        this.$lastCodecCheckTimestamp$delegate = mutableState3;
    }
}
