/*
 * A no-argument factory that builds a Compose MutableIntState seeded with initialValue each time
 * it is invoked, so it fits any API that takes a Function0 initializer.
 */
package com.brivero.proplayer.ui.player;

import androidx.compose.runtime.SnapshotIntStateKt;

import kotlin.jvm.functions.Function0;

public final class IntStateFactory implements Function0 {
    public final int kind;
    public final int initialValue;

    public IntStateFactory(int initialValue, int kind) {
        this.kind = kind;
        this.initialValue = initialValue;
    }

    @Override
    public final Object invoke() {
        // All kind values produce the same result, and each call returns a new holder rather than
        // a shared one.
        switch (this.kind) {
            case 0:
                return SnapshotIntStateKt.mutableIntStateOf(this.initialValue);
            case 1:
                return SnapshotIntStateKt.mutableIntStateOf(this.initialValue);
            default:
                return SnapshotIntStateKt.mutableIntStateOf(this.initialValue);
        }
    }
}
