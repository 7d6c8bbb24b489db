/*
 * Runs one of two search actions on three shared states. Variants 0 and 3 close search: visibility
 * becomes false, and the text and the panel are cleared to null. Variants 1, 2, 4 and every other
 * value flip visibility, reset the text to an empty string when search has just been hidden, and
 * set the panel to ActivePanel.SEARCH. Variants 1 and 2 read the flag with
 * MoviesRailsScreenKt.readBooleanState, while 4 and all remaining values, negatives included, use
 * SeriesRailsScreenKt.getBooleanState.
 */
package com.brivero.proplayer.ui.movies;

import androidx.compose.runtime.MutableState;

import com.brivero.proplayer.ui.components.ActivePanel;
import com.brivero.proplayer.ui.series.SeriesRailsScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SearchPanelAction implements Function0 {
    // Selects which lambda body invoke runs.
    public final int variant;
    public final MutableState visibleState;
    public final MutableState textState;
    public final MutableState panelState;

    public SearchPanelAction(MutableState mutableState, MutableState mutableState2, MutableState mutableState3, int i) {
        this.variant = i;
        this.visibleState = mutableState;
        this.textState = mutableState2;
        this.panelState = mutableState3;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                this.visibleState.setValue(Boolean.FALSE);
                // After closing, the text state holds null, but after a toggle hides search it
                // holds an empty string, so the two paths leave different values.
                this.textState.setValue(null);
                this.panelState.setValue(null);
                return Unit.INSTANCE;
            case 1:
                this.visibleState.setValue(Boolean.valueOf(!MoviesRailsScreenKt.readBooleanState(this.visibleState)));
                // Reads the flag right after writing it, so this is the new value. Example:
                // visible true becomes false, the check passes and the text becomes empty; visible
                // false becomes true and the text is kept.
                if (!MoviesRailsScreenKt.readBooleanState(this.visibleState)) {
                    this.textState.setValue("");
                }
                // The panel becomes SEARCH both when search opens and when it is hidden.
                this.panelState.setValue(ActivePanel.SEARCH);
                return Unit.INSTANCE;
            case 2:
                this.visibleState.setValue(Boolean.valueOf(!MoviesRailsScreenKt.readBooleanState(this.visibleState)));
                if (!MoviesRailsScreenKt.readBooleanState(this.visibleState)) {
                    this.textState.setValue("");
                }
                this.panelState.setValue(ActivePanel.SEARCH);
                return Unit.INSTANCE;
            case 3:
                this.visibleState.setValue(Boolean.FALSE);
                this.textState.setValue(null);
                this.panelState.setValue(null);
                return Unit.INSTANCE;
            case 4:
                // Series variant of the same toggle, reading the flag through SeriesRailsScreenKt.
                this.visibleState.setValue(Boolean.valueOf(!SeriesRailsScreenKt.getBooleanState(this.visibleState)));
                if (!SeriesRailsScreenKt.getBooleanState(this.visibleState)) {
                    this.textState.setValue("");
                }
                this.panelState.setValue(ActivePanel.SEARCH);
                return Unit.INSTANCE;
            default:
                this.visibleState.setValue(Boolean.valueOf(!SeriesRailsScreenKt.getBooleanState(this.visibleState)));
                if (!SeriesRailsScreenKt.getBooleanState(this.visibleState)) {
                    this.textState.setValue("");
                }
                this.panelState.setValue(ActivePanel.SEARCH);
                return Unit.INSTANCE;
        }
    }
}
