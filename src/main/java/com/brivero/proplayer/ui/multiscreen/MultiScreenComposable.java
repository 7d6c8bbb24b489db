/*
 * Function2 that calls one of three composables with arguments captured at construction, and the
 * constructor used fixes the mode. Mode 0 calls renderLayoutSelectionScreen, mode 1
 * renderConnectionWarningDialog and mode 2 SettingsScreenNewKt.OptionsList. The Composer comes
 * from the first argument and the second argument is ignored. changed has its lowest bit set and
 * goes through updateChangedFlags before it is passed on.
 */
package com.brivero.proplayer.ui.multiscreen;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.brivero.proplayer.ui.settings.SettingsScreenNewKt;

import java.util.List;

import kotlin.Unit;
import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class MultiScreenComposable implements Function2 {
    public final int changed;
    /**
     * A Function1 in modes 0 and 2 and a Function0 in mode 1; each branch casts it back.
     */
    public final Function onSelect;
    public final int count;
    /**
     * index and count are passed first in modes 1 and 2 but after the two lambdas in mode 0.
     */
    public final int index;
    public final int mode;
    /**
     * A Function0 in modes 0 and 1 and the option List in mode 2.
     */
    public final Object items;

    public MultiScreenComposable(int n, int n2, Function0 function0, Function0 function02, int n3) {
        this.mode = 1;
        this.index = n;
        this.count = n2;
        this.items = function0;
        this.onSelect = function02;
        this.changed = n3;
    }

    public MultiScreenComposable(int n, int n2, int n3, List list, Function1 function1) {
        this.mode = 2;
        this.items = list;
        this.index = n;
        this.count = n2;
        this.onSelect = function1;
        this.changed = n3;
    }

    public MultiScreenComposable(Function1 function1, Function0 function0, int n, int n2, int n3) {
        this.mode = 0;
        this.onSelect = function1;
        this.items = function0;
        this.index = n;
        this.count = n2;
        this.changed = n3;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        switch (this.mode) {
            default: {
                object = (Composer) object;
                // Only mode 2 reaches this branch, since no constructor sets any other unlisted
                // value.
                SettingsScreenNewKt.OptionsList((List) this.items, this.index, this.count, (Function1) this.onSelect, (Composer) object, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            }
            case 1: {
                object = (Composer) object;
                MultiScreenScreenKt.renderConnectionWarningDialog(this.index, this.count, (Function0) this.items, (Function0) this.onSelect, (Composer) object, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            }
            case 0: 
        }
        object = (Composer) object;
        // Mode 0 falls out of the switch to this call.
        MultiScreenScreenKt.renderLayoutSelectionScreen((Function1) this.onSelect, (Function0) this.items, this.index, this.count, (Composer) object, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
