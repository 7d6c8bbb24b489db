package com.brivero.proplayer.ui.sports;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A no-op callback whose only effect is to initialize SportsGuideScreenV3Kt.
 */
public final class SportsEmptyLambda implements Function0 {
    @Override
    public final Object invoke() {
        int i = SportsGuideScreenV3Kt.$r8$clinit;
        return Unit.INSTANCE;
    }
}
