/*
 * Turns vertical drag events into screen brightness changes for the host activity. Each drag delta
 * is added to a shared accumulator until it passes a small threshold. The total then becomes a
 * brightness step, which is clamped and written both to the brightness state and to the window
 * attributes. The gesture indicator states then announce the change. All four state holders come
 * from the caller, so the accumulated drag and the brightness level persist between calls.
 */
package com.brivero.proplayer.ui.player;

import android.app.Activity;
import android.view.WindowManager;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.input.pointer.PointerInputChange;
import androidx.compose.ui.input.pointer.PointerInputScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.RangesKt;

public final class BrightnessDragHandler implements Function2 {
    public final PointerInputScope $$this$pointerInput;
    public final Activity $this_BrightnessDragHandler;
    public final MutableFloatState $dragAccumulatorY$delegate;
    public final MutableFloatState $brightnessLevel$delegate;
    public final MutableState $gestureIndicatorType$delegate;
    public final MutableIntState $gestureTriggerCount$delegate;

    public BrightnessDragHandler(PointerInputScope pointerInputScope, Activity activity, MutableFloatState mutableFloatState, MutableFloatState mutableFloatState2, MutableState mutableState, MutableIntState mutableIntState) {
        this.$$this$pointerInput = pointerInputScope;
        this.$this_BrightnessDragHandler = activity;
        this.$dragAccumulatorY$delegate = mutableFloatState;
        this.$brightnessLevel$delegate = mutableFloatState2;
        this.$gestureIndicatorType$delegate = mutableState;
        this.$gestureTriggerCount$delegate = mutableIntState;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        float newBrightness;
        PointerInputChange change = (PointerInputChange) obj;
        // The second argument is the vertical drag delta for this event. The change is consumed so
        // other pointer handlers don't also act on it.
        float dragAmount = (Float) obj2;
        change.consume();
        this.$dragAccumulatorY$delegate.setFloatValue(this.$dragAccumulatorY$delegate.getFloatValue() + dragAmount);
        float screenHeight = PlayerGestureOverlayKt.pointerAreaHeight(this.$$this$pointerInput);
        // The threshold is half a percent of the pointer area height. With a height of 1000 px,
        // drags add up until their total exceeds 5 px in either direction.
        float sensitivity = screenHeight * 0.005f;
        if (Math.abs(this.$dragAccumulatorY$delegate.getFloatValue()) > sensitivity) {
            // The sign is flipped so that a drag toward the top (a negative delta) raises
            // brightness, and a full-height drag moves it by 1.2. Example: with a height of 1000
            // and an accumulator of -6, delta is -(-6/1000*1.2) = 0.0072, so 0.5 becomes 0.5072.
            float deltaValue = -(((this.$dragAccumulatorY$delegate.getFloatValue() / PlayerGestureOverlayKt.pointerAreaHeight(this.$$this$pointerInput)) * 1.2f));
            // The accumulator is reset before the step is applied, so the next step starts from
            // zero and this drag distance is not counted again.
            this.$dragAccumulatorY$delegate.setFloatValue(0.0f);
            // The level is clamped to 0.01..1.0, so drags past either end leave it at that bound
            // rather than overshooting.
            newBrightness = RangesKt.coerceIn(this.$brightnessLevel$delegate.getFloatValue() + deltaValue, 0.01f, 1.0f);
            this.$brightnessLevel$delegate.setFloatValue(newBrightness);
            WindowManager.LayoutParams lp5 = this.$this_BrightnessDragHandler.getWindow().getAttributes();
            // The window reads the clamped state value, so the window and the stored level always
            // match after a step.
            lp5.screenBrightness = this.$brightnessLevel$delegate.getFloatValue();
            this.$this_BrightnessDragHandler.getWindow().setAttributes(lp5);
            this.$gestureIndicatorType$delegate.setValue(GestureIndicatorType.BRIGHTNESS);
            // Bumping the counter changes observable state on every applied step, even when the
            // indicator type is already BRIGHTNESS.
            this.$gestureTriggerCount$delegate.setIntValue(this.$gestureTriggerCount$delegate.getIntValue() + 1);
        }
        return Unit.INSTANCE;
    }
}
