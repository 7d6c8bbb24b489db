/*
 * A no-argument callback that writes one fixed value into a single Compose state holder, chosen by
 * actionKind. The choices are: closing the movie or series audio and subtitle menus through the
 * screens' setters, writing true or false, toggling a Boolean, clearing to null, selecting the
 * SEARCH panel, and writing the string tv or mobile.
 */
package com.brivero.proplayer.ui.player;

import androidx.compose.runtime.MutableState;

import com.brivero.proplayer.ui.components.ActivePanel;
import com.brivero.proplayer.ui.series.SeriesRailsScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StateUpdateAction implements Function0 {
    public final MutableState state;
    public final int actionKind;

    /**
     * The holder's value type must match actionKind. Case 10 casts the value to Boolean, so a
     * holder of another type throws ClassCastException there, and a null value throws
     * NullPointerException on unboxing.
     */
    public StateUpdateAction(int actionKind, MutableState state) {
        this.actionKind = actionKind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.actionKind) {
            case 0:
                // Cases 0 and 2 both call the movie subtitle setter. Cases 3 and 5, and cases 4
                // and 6, call the same series setters, so each of those pairs behaves identically.
                MoviePlayerScreenKt.setSubtitleMenuVisible(this.state, false);
                return Unit.INSTANCE;
            case 1:
                MoviePlayerScreenKt.setAudioMenuVisible(this.state, false);
                return Unit.INSTANCE;
            case 2:
                MoviePlayerScreenKt.setSubtitleMenuVisible(this.state, false);
                return Unit.INSTANCE;
            case 3:
                SeriesPlayerScreenKt.setAudioMenuVisible(this.state, false);
                return Unit.INSTANCE;
            case 4:
                SeriesPlayerScreenKt.setSubtitleMenuVisible(this.state, false);
                return Unit.INSTANCE;
            case 5:
                SeriesPlayerScreenKt.setAudioMenuVisible(this.state, false);
                return Unit.INSTANCE;
            case 6:
                SeriesPlayerScreenKt.setSubtitleMenuVisible(this.state, false);
                return Unit.INSTANCE;
            case 7:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 8:
                this.state.setValue(null);
                return Unit.INSTANCE;
            case 9:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 10:
                {
                    // The toggle reads the value and then writes its negation, so two invocations
                    // in a row return the holder to its starting value.
                    this.state.setValue(!(Boolean) this.state.getValue());
                    return Unit.INSTANCE;
                }
            case 11:
                SeriesRailsScreenKt.setDialogVisible(this.state, false);
                return Unit.INSTANCE;
            case 12:
                this.state.setValue(ActivePanel.SEARCH);
                return Unit.INSTANCE;
            case 13:
                this.state.setValue("tv");
                return Unit.INSTANCE;
            // Every actionKind above 13, and any negative value, writes mobile.
            default:
                this.state.setValue("mobile");
                return Unit.INSTANCE;
        }
    }
}
