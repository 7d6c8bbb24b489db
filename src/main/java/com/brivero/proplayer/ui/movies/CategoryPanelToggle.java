/*
 * Holds one of three small callbacks and runs the chosen one on invoke. Variants 0 and 1 read an
 * int counter state and, when it is an exact multiple of the stored divisor, set the panel state
 * to ActivePanel.CATEGORIES and return true; otherwise they return false and leave the panel
 * untouched. Variant 2 looks up one element of a captured list by the stored index, hands it to a
 * one-argument callback and returns Unit.
 */
package com.brivero.proplayer.ui.movies;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import com.brivero.proplayer.ui.components.ActivePanel;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class CategoryPanelToggle implements Function0 {
    // Selects which lambda body invoke runs.
    public final int variant;
    /**
     * Holds a MutableIntState for variants 0 and 1 and a List for variant 2; invoke casts it
     * according to the variant.
     */
    public final Object counterOrItems;
    public final Object panelOrCallback;
    /**
     * Used as the divisor in variants 0 and 1 and as the list index in variant 2.
     */
    public final int divisorOrIndex;

    public CategoryPanelToggle(int i, MutableIntState mutableIntState, MutableState mutableState, int i2) {
        this.variant = i2;
        this.divisorOrIndex = i;
        this.counterOrItems = mutableIntState;
        this.panelOrCallback = mutableState;
    }

    /**
     * This constructor always builds variant 2, so a list and callback can only be paired with the
     * index path.
     */
    public CategoryPanelToggle(int i, List list, Function1 function1) {
        this.variant = 2;
        this.panelOrCallback = function1;
        this.counterOrItems = list;
        this.divisorOrIndex = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        boolean z = false;
        switch (this.variant) {
            case 0:
                MutableIntState mutableIntState = (MutableIntState) this.counterOrItems;
                MutableState mutableState = (MutableState) this.panelOrCallback;
                int intValue = mutableIntState.getIntValue();
                int i = this.divisorOrIndex;
                // A zero divisor throws ArithmeticException here. Example: counter 6 with divisor
                // 3 leaves remainder 0, so the panel switches and true is returned; counter 7
                // leaves 1, so nothing changes and false is returned.
                if (intValue % i == 0) {
                    mutableState.setValue(ActivePanel.CATEGORIES);
                    z = true;
                }
                return Boolean.valueOf(z);
            case 1:
                MutableIntState mutableIntState2 = (MutableIntState) this.counterOrItems;
                MutableState mutableState2 = (MutableState) this.panelOrCallback;
                int intValue2 = mutableIntState2.getIntValue();
                int i2 = this.divisorOrIndex;
                if (intValue2 % i2 == 0) {
                    mutableState2.setValue(ActivePanel.CATEGORIES);
                    z = true;
                }
                return Boolean.valueOf(z);
            // List.get throws IndexOutOfBoundsException for an index outside the list, and the
            // callback is then never reached.
            default:
                ((Function1) this.panelOrCallback).invoke(((List) this.counterOrItems).get(this.divisorOrIndex));
                return Unit.INSTANCE;
        }
    }
}
