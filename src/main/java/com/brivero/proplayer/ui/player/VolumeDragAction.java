/*
 * Handles vertical drag events on the player to change the volume of the media stream. Each event
 * adds its delta to a shared accumulator. Once the total exceeds 0.5% of the pointer area's
 * height, it is converted to whole volume steps and the accumulator is cleared. The new level is
 * then clamped, sent to AudioManager and shown by setting the indicator type and bumping a trigger
 * counter.
 */
package com.brivero.proplayer.ui.player;

import android.media.AudioManager;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.input.pointer.PointerInputChange;
import androidx.compose.ui.input.pointer.PointerInputScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.RangesKt;

public final class VolumeDragAction implements Function2 {
    public final PointerInputScope scope;
    public final int maxVolume;
    public final AudioManager audioManager;
    /**
     * Shared across events so that several small moves can add up past the threshold. It is reset
     * to 0 every time the threshold is crossed, even when no step results.
     */
    public final MutableFloatState dragAccumulator;
    public final MutableIntState volumeState;
    public final MutableState indicatorState;
    /**
     * Incremented on every volume change so that readers see a new value even when the indicator
     * type is already VOLUME and setting it again changes nothing.
     */
    public final MutableIntState indicatorTrigger;

    public VolumeDragAction(PointerInputScope scope, int maxVolume, AudioManager audioManager, MutableFloatState dragAccumulator, MutableIntState volumeState, MutableState indicatorState, MutableIntState indicatorTrigger) {
        this.scope = scope;
        this.maxVolume = maxVolume;
        this.audioManager = audioManager;
        this.dragAccumulator = dragAccumulator;
        this.volumeState = volumeState;
        this.indicatorState = indicatorState;
        this.indicatorTrigger = indicatorTrigger;
    }

    @Override
    public final Object invoke(Object change, Object dragAmount) {
        PointerInputChange pointerChange = (PointerInputChange) change;
        float dragDelta = (Float) dragAmount;
        // The change is marked consumed before any threshold check, so it is consumed even when
        // the drag produces no volume step.
        pointerChange.consume();
        MutableFloatState accumulator = this.dragAccumulator;
        accumulator.setFloatValue(accumulator.getFloatValue() + dragDelta);
        float halfHeight = PlayerGestureOverlayKt.pointerAreaHeight(scope) * 0.5F;
        float threshold = PlayerGestureOverlayKt.pointerAreaHeight(scope) * 0.005F;
        if (Math.abs(accumulator.getFloatValue()) > threshold) {
            // Dragging up (negative delta) raises the volume
            float steps = -(accumulator.getFloatValue() / halfHeight) * maxVolume;
            accumulator.setFloatValue(0.0F);
            int step = (int) steps;
            // Truncation drops fractions. A value of 0.45 steps truncates to 0 and is then raised
            // to 1 because it passes 0.3, while 0.2 stays 0 and is lost, since the accumulator was
            // already cleared.
            if (step == 0) {
                // A partial step still counts once it passes 0.3
                if (steps > 0.3F) {
                    step = 1;
                } else if (steps < -0.3F) {
                    step = -1;
                } else {
                    step = 0;
                }
            }
            if (step != 0) {
                // coerceIn keeps the level within 0 to maxVolume. At either end a step leaves the
                // value unchanged, but the value is still sent again and the indicator still
                // fires.
                volumeState.setIntValue(RangesKt.coerceIn(volumeState.getIntValue() + step, 0, maxVolume));
                // With flags set to 0, none of AudioManager's flags, such as FLAG_SHOW_UI, are
                // passed.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeState.getIntValue(), 0);
                indicatorState.setValue(GestureIndicatorType.VOLUME);
                indicatorTrigger.setIntValue(indicatorTrigger.getIntValue() + 1);
            }
        }
        return Unit.INSTANCE;
    }
}
