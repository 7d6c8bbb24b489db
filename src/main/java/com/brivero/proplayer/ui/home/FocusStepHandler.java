/*
 * Kotlin one-argument callback that keeps a selected panel index in a MutableIntState. With
 * selector 0 it reacts to a focus flag: true sets a captured MutableState to true and stores a
 * fixed index, while false does nothing. With any other selector it takes an integer step, clamps
 * the moved index into the panel range, stores it and then asks that panel's FocusRequester for
 * focus.
 */
package com.brivero.proplayer.ui.home;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusRequester;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;

/**
 * classId 0: marks a panel as selected when it gains focus.
 * Otherwise: moves the selected panel by a step, clamped to the panel range, and focuses it.
 */
public final class FocusStepHandler implements Function1 {
    public final int classId;
    public final int $panelCount$inlined;
    public final Object $this_with$inlined;
    public final MutableIntState $selectedPanel$delegate$inlined;

    /**
     * The selector is the last argument. The Object argument is cast to MutableState or to a List
     * depending on the selector, so a mismatch throws ClassCastException only later, in invoke.
     */
    public FocusStepHandler(int i, Object obj, MutableIntState mutableIntState, int i2) {
        this.classId = i2;
        this.$panelCount$inlined = i;
        this.$this_with$inlined = obj;
        this.$selectedPanel$delegate$inlined = mutableIntState;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.classId) {
            case 0:
                MutableState mutableState = (MutableState) this.$this_with$inlined;
                if (((Boolean) obj).booleanValue()) {
                    mutableState.setValue(Boolean.TRUE);
                    // In this branch the value held in $panelCount$inlined is written as the
                    // selected index itself.
                    this.$selectedPanel$delegate$inlined.setIntValue(this.$panelCount$inlined);
                }
                return Unit.INSTANCE;
            default:
                List list = (List) this.$this_with$inlined;
                int intValue = ((Integer) obj).intValue();
                MutableIntState mutableIntState = this.$selectedPanel$delegate$inlined;
                // Example: index 2, step +1 and four panels give 3. With three panels, 3 is
                // clamped to 2, which equals the current index, so nothing changes. A panel count
                // of 0 makes the range empty, and coerceIn throws IllegalArgumentException.
                int clamped = RangesKt.coerceIn(mutableIntState.getIntValue() + intValue, 0, this.$panelCount$inlined - 1);
                if (clamped != mutableIntState.getIntValue()) {
                    mutableIntState.setIntValue(clamped);
                    // The index is stored before focus is requested, so it changes even when get
                    // or requestFocus throws, for example on a list shorter than the panel count.
                    // That exception is swallowed.
                    try {
                        ((FocusRequester) list.get(clamped)).requestFocus();
                    } catch (Exception unused) {
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
