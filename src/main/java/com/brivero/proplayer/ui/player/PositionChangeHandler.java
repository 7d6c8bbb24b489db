/*
 * Receives a new playback position as a Long for the movie or series player. It always stores the
 * position. It then hides the seek preview and its label, but only when the preview is showing and
 * no seek is under way. A position update therefore closes a preview left open, while an active
 * seek keeps it visible.
 */
package com.brivero.proplayer.ui.player;

import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PositionChangeHandler implements Function1 {

    // 0 handles the movie player, anything else the series player
    public final int kind;
    public final MutableLongState positionState;
    public final MutableState seekPreviewVisible;
    public final MutableState seeking;
    public final MutableState seekLabelVisible;

    public PositionChangeHandler(MutableLongState positionState, MutableState seekPreviewVisible, MutableState seeking, MutableState seekLabelVisible, int kind) {
        this.kind = kind;
        this.positionState = positionState;
        this.seekPreviewVisible = seekPreviewVisible;
        this.seeking = seeking;
        this.seekLabelVisible = seekLabelVisible;
    }

    @Override
    public final Object invoke(Object value) {
        Unit unit;
        int kind = this.kind;
        // Unboxed before any write, so a null position throws without touching any state.
        Long position = (Long) value;
        switch (kind) {
            case 0:
                long longValue = position.longValue();
                MutableLongState positionState = this.positionState;
                positionState.setLongValue(longValue);
                MutableState seekPreviewVisible = this.seekPreviewVisible;
                if (MoviePlayerScreenKt.isSeekPreviewVisible(seekPreviewVisible)) {
                    MutableState seeking = this.seeking;
                    // Example: with the preview shown and seeking true, both flags stay on; with
                    // the preview shown and seeking false, both turn off; with the preview hidden,
                    // this check is skipped.
                    if (!((Boolean) seeking.getValue()).booleanValue()) {
                        Boolean bool = Boolean.FALSE;
                        seekPreviewVisible.setValue(bool);
                        this.seekLabelVisible.setValue(bool);
                    }
                }
                unit = Unit.INSTANCE;
                break;
            default:
                long longValue2 = position.longValue();
                MutableLongState positionState2 = this.positionState;
                positionState2.setLongValue(longValue2);
                MutableState seekPreviewVisible2 = this.seekPreviewVisible;
                // The series branch mirrors the movie one but checks visibility through
                // SeriesPlayerScreenKt.
                if (SeriesPlayerScreenKt.isSeekPreviewVisible(seekPreviewVisible2)) {
                    MutableState seeking2 = this.seeking;
                    if (!((Boolean) seeking2.getValue()).booleanValue()) {
                        Boolean bool2 = Boolean.FALSE;
                        seekPreviewVisible2.setValue(bool2);
                        this.seekLabelVisible.setValue(bool2);
                    }
                }
                unit = Unit.INSTANCE;
                break;
        }
        // Both branches set unit before break, so every kind returns Unit.
        return unit;
    }
}
