package com.brivero.proplayer.ui.player;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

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
        // The Integer argument is ignored. The captured changed mask passes through with the low
        // bit ORed in, through updateChangedFlags as in the other player lambdas.
        PlayerGestureOverlayKt.updateGestureIndicator(this.$gestureType, this.$gestureNormalizedLevel, this.$gestureLabel, p0, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
        return Unit.INSTANCE;
    }
}
