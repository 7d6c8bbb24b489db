package com.brivero.proplayer.ui.player;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda that re-invokes updateGestureIndicator with the captured type, level and label.
 */
public final class GestureOverlayContent implements Function2 {
    public final GestureIndicatorType $gestureType;
    public final float $gestureNormalizedLevel;
    public final String $gestureLabel;
    public final int $$changed;

    public GestureOverlayContent(GestureIndicatorType type, float f, String str, int i2) {
        this.$gestureType = type;
        this.$gestureNormalizedLevel = f;
        this.$gestureLabel = str;
        this.$$changed = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer p0 = (Composer) obj;
        ((Integer) obj2).getClass();
        // The Integer argument is only type-checked. The captured changed mask passes through
        // without the low bit that the other player lambdas OR in.
        PlayerGestureOverlayKt.updateGestureIndicator(this.$gestureType, this.$gestureNormalizedLevel, this.$gestureLabel, p0, this.$$changed);
        return Unit.INSTANCE;
    }
}
