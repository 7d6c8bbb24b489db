/*
 * Handles a category being picked by index. When the index points at a non-null entry of the
 * captured list, it stores the index, writes the action string "toggle" and sets the active flag
 * to true, in that order. Both variants run the same steps.
 */
package com.brivero.proplayer.ui.movies;

import androidx.compose.runtime.MutableState;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class CategorySelectHandler implements Function1 {
    // Selects which lambda body invoke runs.
    public final int variant;
    public final List categories;
    public final MutableState selectedIndexState;
    public final MutableState actionState;
    public final MutableState activeState;

    public CategorySelectHandler(List list, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, int i) {
        this.variant = i;
        this.categories = list;
        this.selectedIndexState = mutableState;
        this.actionState = mutableState2;
        this.activeState = mutableState3;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                Integer num = (Integer) obj;
                // getOrNull returns null for an index below 0 or at or past the list size, and
                // also for a null element, so such picks change no state at all; a null Integer
                // fails while unboxing. Example: with three categories, index 3 is ignored and
                // index 2 is applied.
                if (CollectionsKt.getOrNull(this.categories, num) != null) {
                    this.selectedIndexState.setValue(num);
                    this.actionState.setValue("toggle");
                    this.activeState.setValue(Boolean.TRUE);
                }
                return Unit.INSTANCE;
            default:
                Integer num2 = (Integer) obj;
                if (CollectionsKt.getOrNull(this.categories, num2) != null) {
                    this.selectedIndexState.setValue(num2);
                    this.actionState.setValue("toggle");
                    this.activeState.setValue(Boolean.TRUE);
                }
                return Unit.INSTANCE;
        }
    }
}
