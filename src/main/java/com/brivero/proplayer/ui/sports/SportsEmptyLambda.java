/*
 * Each invoke has no side effects and returns Unit.INSTANCE, however many times it is called.
 */
package com.brivero.proplayer.ui.sports;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A no-op callback.
 */
public final class SportsEmptyLambda implements Function0 {
    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
